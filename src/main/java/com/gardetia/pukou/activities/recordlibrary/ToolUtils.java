/*
 * Picks the camera preview size closest to the screen and returns it as {width, height}. The
 * preview is treated as landscape, so each size's width is compared with the screen height and its
 * height with the screen width.
 */
package com.gardetia.pukou.activities.recordlibrary;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public class ToolUtils {

    // 获取视频尺寸
    public static int[] getVideoSize(Context context, Camera camera) {

        List<Camera.Size> vlist = camera.getParameters().getSupportedPreviewSizes();

        // 获取屏幕尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 设备分辨率
        int widthPixels = dm.widthPixels;  // 宽度像素
        int heightPixels = dm.heightPixels; // 高度像素

        // 预览尺寸为横向，宽对应屏幕高度，高对应屏幕宽度
        int newWidth = heightPixels;
        int newHeight = widthPixels;

        // 取宽高合计最接近屏幕的一个支持尺寸，宽和高来自同一尺寸
        int disWidthMin = 100000;
        int disHeighMin = 100000;
        for (Camera.Size size : vlist) {
            int disWidth = Math.abs(size.width - heightPixels);
            int disHeight = Math.abs(size.height - widthPixels);
            // For example, on a 1080x1920 screen, 1920x1080 scores 0 and beats 1280x720, which
            // scores 640+360=1000.
            if (disWidth + disHeight < disWidthMin + disHeighMin) {
                disWidthMin = disWidth;
                disHeighMin = disHeight;
                newWidth = size.width;
                newHeight = size.height;
            }
        }
        return new int[]{newWidth, newHeight};
    }
}
