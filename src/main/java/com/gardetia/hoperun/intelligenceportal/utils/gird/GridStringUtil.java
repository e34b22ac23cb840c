package com.gardetia.hoperun.intelligenceportal.utils.gird;

/**
 * 手势密码相关的字符串工具
 */
public class GridStringUtil {

    /**
     * null、空串或只有空白时为 true（如未设置手势密码时的 user_gestureCipher）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
