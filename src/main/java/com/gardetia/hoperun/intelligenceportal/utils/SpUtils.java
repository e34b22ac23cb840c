/*
 * Holder, shared across the process, for the "sp_config" preferences, created once from the
 * application context.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的 SharedPreferences（文件 "sp_config"）。
 */
public class SpUtils {

    private static SpUtils instance;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        // Only the application context is used, so an activity passed to getInstance is not kept
        // alive by the singleton.
        sp = context.getApplicationContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    /**
     * 记下该引导需要显示（如升级安装后首次启动的引导）
     */
    public void setShowGuide(String key) {
        // apply writes in the background; this method only ever sets the flag to true.
        sp.edit().putBoolean(key, true).apply();
    }
}
