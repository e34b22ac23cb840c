/*
 * Mobile number check that delegates fully to CheckRule.checkTel, including that method's handling
 * of null.
 */
package com.gardetia.pukou.utils;

import com.gardetia.hoperun.intelligenceportal.utils.CheckRule;

/**
 * 输入校验
 */
public class ValidatorUtil {

    /**
     * 是否为大陆手机号码，规则同 CheckRule.checkTel
     */
    public static boolean isMobile(String mobile) {
        return CheckRule.checkTel(mobile);
    }
}
