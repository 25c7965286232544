package com.lannelor.vanalyasis.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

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

    /** 读取本地图片，文件不存在或无法解码时为 null */
    public static Bitmap decodeBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * 删除目录下以 suffix 结尾的文件；recursive 为 true 时也删除子目录中的
     */
    public static void deleteFiles(String dirPath, boolean recursive, String suffix) {
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) {
                    deleteFiles(file.getPath(), true, suffix);
                }
            } else if (file.getName().endsWith(suffix)) {
                file.delete();
            }
        }
    }
}
