/*
 * Reads and writes the gray-mode flag under key "isGray" in the private preferences file
 * "CommonUtil"; it reads false until set. apply saves to disk in the background, but the new value
 * is seen by isGray at once.
 */
package com.gardetia.pukou.utils;

import android.content.Context;

/**
 * 灰色（哀悼）模式开关
 */
public class CommonUtil {

    public static boolean isGray(Context context) {
        return context.getSharedPreferences("CommonUtil", Context.MODE_PRIVATE).getBoolean("isGray", false);
    }

    public static void setIsGray(Context context, boolean isGray) {
        context.getSharedPreferences("CommonUtil", Context.MODE_PRIVATE).edit().putBoolean("isGray", isGray).apply();
    }
}
