package com.lannelor.vanalyasis.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /**
     * 把文件复制到相机目录，文件名加前缀，返回副本
     */
    public static File saveFileWithPrefix(File source, String prefix) {
        File dir = new File(cameraDir);
        dir.mkdirs();
        File target = new File(dir, prefix + source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * 把拍摄的照片压缩(JPEG 80)保存到相机目录，返回保存的文件
     */
    public static File saveCameraBitmap(Bitmap bitmap) {
        File dir = new File(cameraDir);
        dir.mkdirs();
        File target = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下的所有文件(目录本身保留)
     */
    public static void deleteFilesInDir(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFilesInDir(file.getPath());
            }
            file.delete();
        }
    }
}
