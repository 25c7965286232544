package com.lannelor.vanalyasis.util;

import android.os.Environment;

/**
 * 应用的本地目录
 */
public class FileUtils {

    public static String appRootDir = Environment.getExternalStorageDirectory().getPath() + "/vanalyasis";
    public static String imageDir = appRootDir + "/image";
    public static String avatarDir = appRootDir + "/avatar";
    public static String videoDir = appRootDir + "/video";
    public static String cameraDir = appRootDir + "/camera";
    public static String updateDir = appRootDir + "/update";
}
