/*
 * Defines the app's folder layout under the external storage root and the file operations that use
 * it: copying files in, saving bitmaps as JPEG or PNG with timestamped names, decoding full-size
 * or thumbnail bitmaps, and clearing directories. The directory paths are public static fields
 * computed when the class loads, so these helpers and other classes read the same locations. Each
 * save creates its target directory first. A shared private copy routine does the byte copying for
 * saveFileWithPrefix and copyFile.
 */
package com.lannelor.vanalyasis.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

    /**
     * Every other directory is derived from this root at class load, so assigning appRootDir later
     * does not change them.
     */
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
        // The copy is named prefix plus source name. For example, prefix IMG_ with a.jpg gives
        // cameraDir/IMG_a.jpg, and an existing file with that name is overwritten.
        File target = new File(dir, prefix + source.getName());
        copy(source, target);
        return target;
    }

    private static boolean copy(File source, File target) {
        // A missing source or an unwritable target raises FileNotFoundException when opened, and
        // that comes back as false.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Only regular files are deleted. A directory or a missing path gives false.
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
                // Recursion empties a subdirectory before file.delete removes it, because delete
                // fails on a directory that is not empty.
                deleteFilesInDir(file.getPath());
            }
            file.delete();
        }
    }

    /**
     * 把照片(JPEG 90)保存到离线目录(外部存储 offlineImage/)，文件名为前缀加时间，返回保存的文件；离线记录只存文件名
     */
    public static File saveBitmapOffline(Bitmap bitmap, String prefix) {
        // The offlineImage folder sits at the storage root, outside appRootDir.
        File dir = new File(Environment.getExternalStorageDirectory(), "offlineImage");
        dir.mkdirs();
        // The name is the prefix, the current time in milliseconds and .jpg; for example, prefix
        // off_ gives off_ followed by the millisecond count.
        File target = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return target;
    }

    /**
     * 把照片压缩(JPEG 80)保存到相机目录，文件名为前缀加时间，返回保存的文件
     */
    public static File compressBitmapToFile(Bitmap bitmap, String prefix) {
        File dir = new File(cameraDir);
        dir.mkdirs();
        File target = new File(dir, prefix + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * 把文件复制到目录下(同名)，返回副本；源文件不存在时返回 null
     */
    public static File copyFile(String sourcePath, String dirPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return null;
        }
        File dir = new File(dirPath);
        dir.mkdirs();
        File target = new File(dir, source.getName());
        // The copy keeps the source name and overwrites a same-named file in dirPath. Null means
        // the copy failed.
        return copy(source, target) ? target : null;
    }

    /**
     * 读出缩略图(边长缩到 200 像素左右)，用于列表；文件不存在时返回 null
     */
    public static Bitmap decodeBitmapSmall(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the dimensions are read and no pixels are allocated. A
        // missing or undecodable file leaves them non-positive.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while the halved long side is still at least 200, so a large image
        // ends up with a long side of 200 to 399. For example, 3000x2000 gives sample 8, about
        // 375x250.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 200) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 把图存成 imageDir 下的 PNG（文件名 前缀+时间），返回路径；存不下时返回 null */
    public static String saveBitmapAsPng(Bitmap bitmap, String prefix) {
        File dir = new File(imageDir);
        // If a missing directory cannot be created, the method returns null before writing
        // anything.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, prefix + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Returns the path as text, whereas the other save methods return a File.
        return file.getPath();
    }

    /** 读取本地图片，文件不存在或无法解码时为 null */
    public static Bitmap decodeBitmap(String path) {
        // A null path returns null instead of reaching BitmapFactory.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
