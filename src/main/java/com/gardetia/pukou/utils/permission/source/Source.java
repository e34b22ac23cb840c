/*
 * Decides whether a permission rationale should be shown, on top of abstract hooks that supply the
 * context and launch intents with or without a result. The check calls
 * shouldShowRequestPermissionRationale on the context's PackageManager by reflection.
 */
package com.gardetia.pukou.utils.permission.source;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 动作源
 */

public abstract class Source {

    /**
     * 动作所依附的上下文
     */
    public abstract Context getContext();

    /**
     * 执行一个不带返回值的动作
     */
    abstract public void startActivity(Intent intent);

    /**
     * 执行一个带返回值的动作
     */
    abstract public void startActivityForResult(Intent intent, int requestCode);

    /**
     * true if you should explain to the user
     */
    public final boolean isShowRationalePermission(String permission) {
        // Runtime permissions start at API 23, so older devices never need a rationale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PackageManager pm=getContext().getPackageManager();
        Class clazz=pm.getClass();
        try {
            Method method=clazz.getMethod(
                    "shouldShowRequestPermissionRationale",String.class);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            // The boxed result is unboxed here; any lookup, access or invoke exception falls
            // through to false.
            return (Boolean) method.invoke(pm,permission);
        } catch (Exception e) {
            // 反射失败时视为无需解释
        }
        return false;
    }

}
