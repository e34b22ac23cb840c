/*
 * Builds the app's storage paths under external storage, or under the data directory when external
 * storage is not mounted, and writes bitmaps to PNG files. The static path fields are computed
 * once, when the class is first loaded, so they keep the storage root chosen at that moment.
 * getBaseFilePath checks the root again on every call and creates the directory when it is
 * missing.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地文件路径。filePath 是按用户保存文件的根目录：用户头像为 filePath/&lt;userId&gt;/user.jpg。
 */
public class FileOperator {

    /** 按用户保存文件（头像等）的根目录 */
    public static String filePath = getSDPath() + "/intelligenceportal/user";
    /** 截图目录与分享截图文件 */
    public static String fileScreenShot = getSDPath() + "/intelligenceportal/screenshot";
    /**
     * Built from fileScreenShot during class initialisation, so it must stay declared after that
     * field.
     */
    public static String fileScreenShotName = fileScreenShot + "/screenshot.png";
    /** 注册时拍摄的照片目录 */
    public static String registerPhotoPath = getSDPath() + "/intelligenceportal/register";

    private static FileOperator instance;

    /**
     * Creates the single instance lazily on the first call; writeIntofile is the only method that
     * needs an instance.
     */
    public static FileOperator getInstance() {
        if (instance == null) {
            instance = new FileOperator();
        }
        return instance;
    }

    /** 应用文件根目录（不存在时创建） */
    public static String getBaseFilePath() {
        File dir = new File(getSDPath() + "/intelligenceportal");
        if (!dir.exists()) {
            // mkdirs also creates missing parent directories; the path is returned whether or not
            // creation succeeded.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** 把图片以 PNG 写入文件 */
    public void writeIntofile(Activity activity, Bitmap bitmap, String fileName) {
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** SD 卡根目录；没有 SD 卡时为数据目录 */
    public static String getSDPath() {
        // Only the exact MEDIA_MOUNTED state selects external storage; any other state, including
        // read-only, falls back to the data directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }
}
