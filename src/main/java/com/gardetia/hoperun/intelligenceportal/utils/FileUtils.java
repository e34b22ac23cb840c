/*
 * Measures and empties the app's internal and external cache directories. getCachedFileSize adds
 * up both trees with the recursive getFolderSize and turns the byte total into text with
 * getFormatSize. clearCacheFiles walks both trees with deleteFolderContent, which removes files
 * and subdirectories but keeps the two root directories.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存：内部缓存目录（getCacheDir，Volley、Glide、WebView 的磁盘缓存都在其中）
 * 和外部缓存目录（getExternalCacheDir）。用户文件（头像等）不在缓存目录里，不受影响。
 */
public class FileUtils {

    /**
     * 缓存目录中全部文件的大小，格式如"0B"、"12.50KB"、"3.21MB"
     */
    public static String getCachedFileSize(Context context) {
        long size = 0;
        try {
            size += getFolderSize(context.getCacheDir());
            // getExternalCacheDir can return null when external storage is unavailable;
            // getFolderSize counts null as 0 bytes.
            size += getFolderSize(context.getExternalCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getFormatSize(size);
    }

    /**
     * 清空缓存目录中的内容（目录本身保留）
     */
    public static void clearCacheFiles(Context context) {
        deleteFolderContent(context.getCacheDir());
        deleteFolderContent(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null on an I/O error, and that directory then counts as empty.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteFolderContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The children are emptied first because File.delete removes a directory only when
                // it is empty.
                deleteFolderContent(child);
            }
            // The result of delete is ignored, so a file that cannot be removed stays and the loop
            // goes on.
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        // Each step divides by 1024: 1536 bytes gives 1.5 KB, printed as "1.50KB"; totals of 1024
        // GB or more stay in GB.
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return format(kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return format(mb) + "MB";
        }
        return format(mb / 1024.0) + "GB";
    }

    private static String format(double value) {
        // Rounds half up to two decimals, and toPlainString keeps trailing zeros, so 1.5 prints as
        // "1.50".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
