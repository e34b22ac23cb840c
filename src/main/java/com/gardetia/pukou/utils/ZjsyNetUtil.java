/*
 * Static helpers that turn request results into toasts and open modules. showNetworkError picks a
 * message from the router id, the return code and the server text. The openH5Module overloads
 * launch MoudleWebActivity with key, title and url extras, and openProtocol passes a stored config
 * URL into that launcher. isSuccess counts only result 10000 as success.
 */
package com.gardetia.pukou.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.gardetia.hoperun.intelligenceportal_extends.recorddb.RecordManager;
import com.gardetia.pukou.ZjsyApplication;
import com.gardetia.pukou.model.main.city.ZjsyCityModuleEntity;
import com.gardetia.pukou.utils.data.ConfigManager;

public class ZjsyNetUtil {
  /** 通用网络错误处理 */
  public static void showNetworkError(Context context, int routerid, int retcode, String data) {
    // With null or empty server text, only return code -100001 shows a toast; any other code
    // returns without showing anything.
    if (data == null || "".equals(data)) {
      if (retcode == -100001) {
        switch (routerid) {
          // 登录请求
          case 100002:
            // Router 100002 also adds a loginFail record, so a failed login is both shown and
            // recorded.
            ToastUtils.makeText(context, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            RecordManager.getInstance(context)
                .addRecord("loginFail", "", "登录失败");
            break;
          // 该请求不提示
          case 100033:
            break;
          default:
            ToastUtils.makeText(context, "接口异常，请稍后重试", Toast.LENGTH_SHORT).show();
            break;
        }
      }
    } else {
      // Non-empty server text is shown as it is, except for router 100033, which stays silent; for
      // router 100002 the same text is stored as the record.
      switch (routerid) {
          // 登录请求
          case 100002:
            ToastUtils.makeText(context, data + "", Toast.LENGTH_SHORT).show();
            RecordManager.getInstance(context).addRecord("loginFail", "", data);
            break;
          // 该请求不提示
          case 100033:
            break;
          default:
            ToastUtils.makeText(context, data + "", Toast.LENGTH_SHORT).show();
            break;
      }
    }
  }

  /**
   * Does nothing when url is null or empty. Because of the string concatenation, a null key or
   * title reaches the extras as the text "null".
   */
  public static void openH5Module(Context context, String key, String title, String url) {
    if (url != null && !url.equals("")) {
      Intent intent = new Intent(context, MoudleWebActivity.class);
      intent.putExtra("key", key + "");
      intent.putExtra("title", title + "");
      intent.putExtra("url", url + "");
      // FLAG_ACTIVITY_NEW_TASK lets callers pass a Context that is not an Activity, which
      // startActivity requires outside an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * Looks up the module by key in the application, and an unknown key does nothing. Menu type "0"
   * opens the module's href in MoudleWebActivity; any other type goes to the local-module opener
   * with the module name.
   */
  public static void openH5Module(Context context, String key) {
    ZjsyCityModuleEntity module = ZjsyApplication.getInstance().getZjsyModule(key);
    if (module != null) {
      if ("0".equals(module.getMenuType())) {
        String url = module.getMenuHref();
        String title = module.getMenuName();
        if (url != null && !url.equals("")) {

          Intent intent = new Intent(context, MoudleWebActivity.class);
          // These extras are not concatenated, so a null title is passed as null rather than
          // "null".
          intent.putExtra("url", url);
          intent.putExtra("title", title);
          intent.putExtra("key", key);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(intent);
        }
      } else {
        IntentActivityUtil.getInstance()
            .openLocalModule(context, key, module.getMenuName());
      }
    }
  }

  /**
   * Only shows a short "please log in" toast; no dialog is built.
   */
  public static void showLoginDialong(final Context context) {
    ToastUtils.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
  }

  public static void openProtocol(Context context) {

    // Opens the agreement only when its stored config value is non-empty, always under the fixed
    // key "protocol".
    if (ConfigManager.haveConfig(context, ConfigManager.CONFIG_AGREEMENT_URL)) {
        ZjsyNetUtil.openH5Module(
          context,
          "protocol",
          "浦芯篇软件使用协议",
          ConfigManager.getConfig(context, ConfigManager.CONFIG_AGREEMENT_URL));
    }
  }

  /** 判断接口调用是否成功 */
  public static boolean isSuccess(int result) {
    switch (result) {
      case 10000:
        return true;
      default:
        return false;
    }
  }

  public static boolean isZjsyRequest(int reqname) {
    return true;
  }
}
