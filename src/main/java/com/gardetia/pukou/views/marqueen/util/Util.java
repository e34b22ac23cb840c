/*
 * Reads the current pixel width of an activity's default display by filling a fresh DisplayMetrics
 * from its window manager.
 */
package com.gardetia.pukou.views.marqueen.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class Util {

    /**
     * 窗口宽度（像素）
     */
    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
