/*
 * Bridges files and Uris. It exposes a file through the app's FileProvider, turns a file or
 * content Uri back into a local File (copying content into the cache directory), deletes what a
 * Uri points to, decodes a bitmap from a Uri and removes files by suffix. File-scheme Uris are
 * handled directly by path; other schemes go through the ContentResolver. getFileFromUri,
 * deleteFileByUri and getBitmapFromUri report the failures they catch as null or false.
 */
package com.lannelor.vanalyasis.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件与 Uri 的转换(相机拍照的输出位置)
 */
public class FileUtil {

    /**
     * 文件对应的 Uri(经应用的 FileProvider 共享给相机)
     */
    public static Uri getUriForFile(Context context, File file) {
        // The authority must match the app's FileProvider and the file must lie in one of its
        // configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Uri 对应的文件：file 型直接取路径，content 型把内容复制到缓存目录
     */
    public static File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri maps straight to its path. No copy is made, and the file need not exist.
            return new File(uri.getPath());
        }
        // The copy is named uri_ plus the last path segment, with getName stripping any directory
        // part. Two Uris with the same last segment write the same cache file, and a Uri with no
        // segment gives uri_null.
        File out = new File(context.getCacheDir(),
                "uri_" + new File(String.valueOf(uri.getLastPathSegment())).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream may return null. By this point the output file has already been
            // created empty.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end and, with a non-empty buffer, does not return 0, so > 0
            // ends the loop at the same point as != -1.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }

    /**
     * 删除 Uri 指向的文件
     */
    public static boolean deleteFileByUri(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).delete();
        }
        try {
            // A content Uri counts as deleted only when the provider reports at least one removed
            // row. A provider exception gives false.
            return context.getContentResolver().delete(uri, null, null) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Uri 指向的图片；读不出时返回 null
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, so null covers both unreadable
            // and undecodable input.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // a stream that fails to close does not lose the picture already read
            if (in != null) {
                try {
                    in.close();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * 删除目录下以 suffix 结尾的文件；recursive 为 true 时也删除子目录中的
     */
    public static void deleteFiles(String dirPath, boolean recursive, String suffix) {
        // A null path, a missing directory or a plain file all give a null listing and end the
        // call.
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) {
                    // Subdirectories themselves are kept; only matching files inside them are
                    // removed.
                    deleteFiles(file.getPath(), true, suffix);
                }
            } else if (file.getName().endsWith(suffix)) {
                // Suffix matching is case-sensitive. For example, suffix .jpg leaves photo.JPG in
                // place.
                file.delete();
            }
        }
    }
}
