/*
 * Hands status bar height lookup to NewStatusBarUtil, which returns 0 when the system dimension is
 * missing.
 */
package com.gardetia.pukou.utils;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        return NewStatusBarUtil.getStatusBarHeight(context);
    }
}
