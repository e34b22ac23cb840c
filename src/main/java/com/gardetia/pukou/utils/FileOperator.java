/*
 * Resolves the app's cache directory through IpApplication and builds the profile photo path under
 * it.
 */
package com.gardetia.pukou.utils;

import com.gardetia.hoperun.intelligenceportal.IpApplication;

/**
 * 本地文件目录：应用的缓存目录（下载的安装包等保存在这里，FileProvider 的 cache-path 可以共享；清除缓存时一并删除）。
 */
public class FileOperator {

    /** 拍照得到的头像照片（账户信息页换头像用） */
    public static final String FILEPATH_HEADIMAGE = getBaseFilePath() + "/headimage.jpg";

    /** 应用保存文件的根目录 */
    public static String getBaseFilePath() {
        // Also runs during class initialization for FILEPATH_HEADIMAGE, so
        // IpApplication.getInstance() must already return the application when this class is first
        // touched.
        return IpApplication.getInstance().getCacheDir().getAbsolutePath();
    }
}
