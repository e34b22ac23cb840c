/*
 * Thin facade over status bar handling: setColor passes straight through to NewStatusBarUtil, and
 * StatusBarDarkMode turns the status bar icons dark on Android 6.0 and later.
 */
package com.gardetia.pukou.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏工具
 */
public class MyStatusBarUtil {

    /**
     * 设置状态栏颜色，alpha 同 NewStatusBarUtil.setStatusBarColor
     */
    public static void setColor(Activity activity, int color, int alpha) {
        NewStatusBarUtil.setStatusBarColor(activity, color, alpha);
    }

    /**
     * 状态栏图标和文字改为深色（用于浅色状态栏）
     */
    public static void StatusBarDarkMode(Window window) {
        // The light status bar flag exists only from API 23 (M), so on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // The flag is ORed into the current visibility bits, which keeps any other system UI flags
        // already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
