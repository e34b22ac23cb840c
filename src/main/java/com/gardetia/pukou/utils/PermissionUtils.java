/*
 * Builds the toast shown after runtime permissions are refused. Each denied permission string is
 * mapped by getPermissionName to a Chinese label, repeated labels are collapsed, and the labels
 * are joined with the Chinese enumeration comma. The text goes out through ToastUtils, so it
 * replaces any toast already showing.
 */
package com.gardetia.pukou.utils;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限相关提示
 */
public class PermissionUtils {

    /**
     * 权限被拒绝（未勾选"不再询问"）时的提示，列出被拒绝的权限名称，
     * 例如"获取拨打电话权限失败，无法使用该功能"
     */
    public static void showPermissionDeniedToast(Context context, List<String> denied) {
        // A null context ends the call with no toast.
        if (context == null) {
            return;
        }
        // The list keeps labels in the order the permissions were denied, while contains filters
        // out repeats.
        List<String> names = new ArrayList<String>();
        if (denied != null) {
            for (String permission : denied) {
                String name = getPermissionName(permission);
                // 同一组权限（如读、写存储）只显示一次
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
        }
        String text;
        // A null or empty denied list falls back to the generic text with no permission names.
        if (names.isEmpty()) {
            text = "获取权限失败，无法使用该功能";
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                // The separator goes before every label except the first, so ["相机", "存储"] yields
                // 相机、存储.
                if (i > 0) {
                    builder.append("、");
                }
                builder.append(names.get(i));
            }
            text = "获取" + builder.toString() + "权限失败，无法使用该功能";
        }
        ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    private static String getPermissionName(String permission) {
        if (permission == null) {
            // A null entry maps to an empty label.
            return "";
        }
        if (Manifest.permission.CALL_PHONE.equals(permission)) {
            return "拨打电话";
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机";
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return "存储";
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return "定位";
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return "录音";
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return "读取手机状态";
        }
        // 其他权限显示其短名，如 android.permission.SEND_SMS -> SEND_SMS
        int index = permission.lastIndexOf('.');
        return index >= 0 ? permission.substring(index + 1) : permission;
    }
}
