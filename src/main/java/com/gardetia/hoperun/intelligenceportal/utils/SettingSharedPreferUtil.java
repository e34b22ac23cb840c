/*
 * Reads and writes typed values in the "setting" SharedPreferences file. getParam chooses the
 * getter from a type name. It falls back to that type's default both for missing keys and for keys
 * stored under another type. setParam chooses the putter from the value's runtime class and
 * commits synchronously.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置项存储（如 VerifyType：0 密码验证 / 1 手势验证，isGrid）。
 * 读取时按 type（"String"、"Integer"、"Boolean"、"Float"、"Long"）取值，未保存的键返回该类型的默认值
 * （"" / 0 / false / 0f / 0L），所以调用方可以直接对 String 结果调用 equals。
 */
public class SettingSharedPreferUtil {

    /** 设置项所在的 SharedPreferences 文件名 */
    public static final String FILE_NAME = "setting";

    /**
     * A type name outside the five listed, or one with different case such as "int", matches no
     * branch and returns null; callers cast the result to the type they asked for.
     */
    public static Object getParam(Context context, String type, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            if ("String".equals(type)) {
                return sp.getString(key, "");
            } else if ("Integer".equals(type)) {
                return sp.getInt(key, 0);
            } else if ("Boolean".equals(type)) {
                return sp.getBoolean(key, false);
            } else if ("Float".equals(type)) {
                return sp.getFloat(key, 0f);
            } else if ("Long".equals(type)) {
                return sp.getLong(key, 0L);
            }
        } catch (ClassCastException e) {
            // 该键以其他类型保存过：按请求的类型返回默认值
            e.printStackTrace();
            // Example: a key saved with setParam(..., 1) and read as "String" throws
            // ClassCastException and yields "".
            if ("String".equals(type)) {
                return "";
            } else if ("Integer".equals(type)) {
                return 0;
            } else if ("Boolean".equals(type)) {
                return false;
            } else if ("Float".equals(type)) {
                return 0f;
            } else if ("Long".equals(type)) {
                return 0L;
            }
        }
        // Reached only for type names that match none of the five branches.
        return null;
    }

    /**
     * 按 value 的类型保存；其他类型的值以 String.valueOf 保存，null 删除该键。
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double, are stored as text, so they must be read back with
            // "String": 2.5 comes back as "2.5", while "Float" would hit the cast fallback and
            // give 0f.
            editor.putString(key, String.valueOf(value));
        }
        // commit writes to disk on the calling thread before it returns, so the value is saved
        // once setParam returns.
        editor.commit();
    }
}
