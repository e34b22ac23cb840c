/*
 * Holds named keys and thin accessors for configuration values kept in ZjsyDataDictionary's config
 * preferences file. getConfig reads a value, and haveConfig treats an empty result as absent.
 * saveConfig writes the value and, for the is_gray key, also copies it into CommonUtil's gray-mode
 * flag.
 */
package com.gardetia.pukou.utils.data;

import android.content.Context;

import com.gardetia.pukou.utils.CommonUtil;

public class ConfigManager {
  /** 下载的配置数据key */
  // 关于我们
  public static final String CONFIG_ABOUT_US_URL = "about_us_url";
  // 服务热线
  public static final String CONFIG_SERVICE_TEL = "service_tel";
  // 使用协议
  public static final String CONFIG_AGREEMENT_URL = "use_agreement_url";
  // 隐私政策
  public static final String CONFIG_PRIVACY_URL = "use_privacy_url";
  // 分享的URL
  public static final String SHARE_FRIEND_URL = "share_friend_url";
  // 扫一扫二维码
  public static final String SCAN_QRCODE = "scan_qrcode";
  //注册向导
  public static final String REGIST_GUIDE="regist_guide";
  // 我的地址
  public static final String USER_ADDRESS="my_address";
  // 官方网站
  public static final String CONFIG_OFFICIAL_WEBSITE_URL = "official_website_url";
  // 服务网点
  public static final String BANK_SUPPORT_URL = "bank_support_url";
  // 产品介绍
  public static final String CONFIG_INTRODUTION_PAGE_URL = "introduction_page_url";
  // 产品合作
  public static final String CONFIG_COOPERATION_PAGE_URL = "cooperation_page_url";
  // 手机号码验证提示
  public static final String MOBILEREG_TIPS = "mobileReg_tips";
  //注册是否开启面签
  public static final String REGISTER_FACE_IS_OPEN="register_face_is_open";

  //注册是否开启拍照
  public static final String REGISTER_PHOTOGRAPH_IS_OPEN="register_photograph_is_open";

  //注册是否开启运营商认证
  public static final String REGISTER_OPERATOR_IS_OPEN="register_operator_is_open";

  //注册是否开启支付宝实名认证
  public static final String REGISTER_ALIPAY_IS_OPEN="register_Alipay_is_open";

  //注册是否开启银联认证
  public static final String REGISTER_UNIONPAY_IS_OPEN="register_unionpay_is_open";

  //注册是否开启邀请码
  public static final String REGISTER_INVITE_IS_OPEN="register_invite_is_open";

  /**
   * The store reads missing keys back as "", so a key that was never saved and one saved as an
   * empty string both give false.
   */
  public static boolean haveConfig(Context context, String key) {
    String value = getConfig(context, key);
    if (value != null && !value.equals("")) {
      return true;
    }
    return false;
  }

  /**
   * The value is saved first, and then is_gray is copied: "0" turns gray mode on, while any other
   * value, including null, turns it off. Other keys are only stored.
   */
  public static void saveConfig(Context context, String key, String value) {
    ZjsyDataDictionary.getInstance(context).saveDataDictionaryConfig(key, value);
    // 灰色模式："0" 为开启
    if ("is_gray".equals(key)) {
      if ("0".equals(value)) {
        CommonUtil.setIsGray(context, true);
      } else {
        CommonUtil.setIsGray(context, false);
      }
    }
  }

  /**
   * Returns "" rather than null for a key that was never saved, because the store reads with an
   * empty default.
   */
  public static String getConfig(Context context, String key) {
    return ZjsyDataDictionary.getInstance(context).getDataDictionaryConfig(key);
  }
}
