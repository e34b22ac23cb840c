package com.gardetia.hoperun.intelligenceportal.utils;

import android.os.Environment;

/**
 * 本地文件路径。filePath 是按用户保存文件的根目录：用户头像为 filePath/&lt;userId&gt;/user.jpg。
 */
public class FileOperator {

    /** 按用户保存文件（头像等）的根目录 */
    public static String filePath = getSDPath() + "/intelligenceportal/user";

    /** SD 卡根目录；没有 SD 卡时为数据目录 */
    private static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }
}
