/*
 * Compares dot-separated numeric version strings and returns 1, -1 or 0, depending on whether
 * curVersion is newer than, older than or equal to latestVersion.
 */
package com.gardetia.pukou.utils;

/**
 * 对比两个版本号是否一致 （不相等会差别大小）
 * 大于0: curVersion > latestVersion
 * 小于0: curVersion < latestVersion
 */

public class VersionCompareUtil {
    public static int compareVersion(String curVersion, String latestVersion) {
        int comparisonResult = 0;

        // Identical strings return 0 without parsing. A null curVersion throws here.
        if (curVersion.equals(latestVersion)) {
            return comparisonResult;
        }

        String[] curParts = curVersion.split("\\.");
        String[] latestParts = latestVersion.split("\\.");
        int length = Math.min(curParts.length, latestParts.length);
        int diff = 0;
        int index = 0;
        for (; index < length; ++index) {
            // Segments are compared as integers, not text, so "1.10" ranks above "1.9". A segment
            // that is not a number throws NumberFormatException.
            diff = Integer.parseInt(curParts[index]) - Integer.parseInt(latestParts[index]);
            if (diff != 0) {
                break;
            }
        }
        //如果循环走完还是相等（比较多出的位数）
        if (diff == 0) {
            for (int i = index; i < curParts.length; i++) {
                if (Integer.parseInt(curParts[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < latestParts.length; i++) {
                if (Integer.parseInt(latestParts[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // The first differing segment decides the result, for example "2.3" against "2.5"
            // gives diff -2 and so returns -1.
            return diff > 0 ? 1 : -1;
        }
    }
}
