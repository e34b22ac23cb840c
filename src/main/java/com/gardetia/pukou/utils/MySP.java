/*
 * Wraps one private SharedPreferences file named "MySP" behind typed getters and setters. Every
 * instance made by init reads and writes that same file, and writes use apply, so they return
 * before the data reaches disk.
 */
package com.gardetia.pukou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 简单封装
 */
public class MySP {

    private SharedPreferences sp;

    private MySP(Context context) {
        sp = context.getSharedPreferences("MySP", Context.MODE_PRIVATE);
    }

    public static MySP init(Context context) {
        return new MySP(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public String getString(String key) {
        // A missing key comes back as the empty string, never null.
        return sp.getString(key, "");
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
