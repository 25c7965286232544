package com.lannelor.vanalyasis.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

    /** 把图存成 imageDir 下的 PNG（文件名 前缀+时间），返回路径；存不下时返回 null */
    public static String saveBitmapAsPng(Bitmap bitmap, String prefix) {
        File dir = new File(imageDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }
}
