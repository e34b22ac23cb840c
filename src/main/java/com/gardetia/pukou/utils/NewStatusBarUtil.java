/*
 * Colors the status bar and picks an icon contrast to match. setStatusBarColor darkens the
 * requested color with the black overlay from calculateStatusColor and applies it to the window.
 * It then has isLightColor measure the luminance of that final color and setLightStatusBar turn
 * dark icons on or off. setStatusBar is the no-darkening shortcut, and getStatusBarHeight reads
 * the system dimension on its own.
 */
package com.gardetia.pukou.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色工具
 */
public class NewStatusBarUtil {

    /**
     * 设置状态栏颜色。alpha（0-255）是盖在颜色上的黑色的不透明度：0 为原色，255 为全黑。
     * 浅色状态栏（如白色）上状态栏图标改为深色，保证可读。
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent status flag must be cleared and the draws-system-bar-backgrounds flag
        // set, otherwise Window.setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int statusColor = calculateStatusColor(color, alpha);
        window.setStatusBarColor(statusColor);
        // The light test uses the darkened color, so a white bar with a high alpha ends up with
        // light icons.
        setLightStatusBar(window, isLightColor(statusColor));
    }

    /**
     * 设置状态栏为给定颜色（不加深）
     */
    public static void setStatusBar(Activity activity, int color) {
        setStatusBarColor(activity, color, 0);
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen "status_bar_height" by name; an id of 0 means not found, so
        // the method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 颜色与 alpha 透明度的黑色叠加后的颜色
     */
    private static int calculateStatusColor(int color, int alpha) {
        if (alpha <= 0) {
            // With no darkening, the color's own alpha is forced to fully opaque; for example
            // 0x00FF0000 becomes 0xFFFF0000.
            return color | 0xFF000000;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        // a is the share of the original color that is kept. Alpha 51 gives a = 0.8, so red 200
        // becomes (int)(160 + 0.5) = 160. The + 0.5 rounds to nearest, and Color.rgb always
        // returns an opaque color.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.rgb(red, green, blue);
    }

    private static boolean isLightColor(int color) {
        // Weights the channels 0.299, 0.587 and 0.114 (they sum to 1) and scales to 0–1, where
        // anything above 0.7 counts as light. White gives 1.0, so icons turn dark, while grey 128
        // gives about 0.50, so icons stay light.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.7;
    }

    private static void setLightStatusBar(Window window, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // The flag is cleared for dark bars so that an earlier light setting doesn't leave
            // dark icons on a dark background.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
