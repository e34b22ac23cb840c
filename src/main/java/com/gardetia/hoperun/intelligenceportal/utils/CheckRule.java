package com.gardetia.hoperun.intelligenceportal.utils;

import java.util.regex.Pattern;

/**
 * 输入校验规则
 */
public class CheckRule {

    /**
     * 大陆手机号：11 位数字，以 1 开头，第二位 3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 是否为大陆手机号码（整串匹配，带空格等其他字符的不算）
     */
    public static boolean checkTel(String tel) {
        if (tel == null) {
            return false;
        }
        return MOBILE.matcher(tel).matches();
    }
}
