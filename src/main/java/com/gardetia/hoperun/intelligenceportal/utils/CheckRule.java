/*
 * Static input checks for phone numbers, ID numbers, mail addresses and filled-in fields; every
 * check except checkEditNull returns false for null instead of throwing.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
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

    /**
     * 身份证号：18 位，前 17 位数字，出生日期有效，末位为按 GB 11643 计算的校验码（X 大小写均可）
     */
    public static boolean checkShenfenzheng(String idcard) {
        // matches covers the whole string, so exactly 18 characters: 17 digits, then a digit, X or
        // x.
        if (idcard == null || !idcard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as 19990230 instead of rolling them into
        // March. Characters 6 to 13 hold the birth date.
        format.setLenient(false);
        try {
            format.parse(idcard.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex guarantees digits here, so each char minus '0' is a value from 0 to 9.
            sum += (idcard.charAt(i) - '0') * weights[i];
        }
        // The weighted sum mod 11 indexes the check character; a remainder of 2 requires 'X', and
        // uppercasing the last character also accepts 'x'.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    /**
     * 身份证号末位的小写 x 转为大写 X
     */
    public static String sfzToX(String idcard) {
        return idcard == null ? null : idcard.replace('x', 'X');
    }

    /**
     * 是否为邮箱地址
     */
    public static boolean checkMail(String mail) {
        // The domain needs at least one dot, so a@b fails; \w matches ASCII letters, digits and
        // underscore only.
        return mail != null && mail.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 输入框是否已填写（去掉首尾空格后不为空）
     */
    public static boolean checkEditNull(EditText edit) {
        // edit must not be null; input made only of spaces counts as empty.
        return edit.getText().toString().trim().length() > 0;
    }
}
