package com.lannelor.vanalyasis.view.threemenu;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * 辖区/行政区划数据文件(/sdcard/jwwg/data.txt、/sdcard/area/data.txt)的读写。
 * "/sdcard" 即外部存储根目录。
 */
public class AreaFileUtil {

    private static final String SDCARD = "/sdcard";

    /** 把 /sdcard 开头的路径换成外部存储下的路径 */
    public static String path(String path) {
        if (path.startsWith(SDCARD + "/")) {
            return Environment.getExternalStorageDirectory().getPath() + path.substring(SDCARD.length());
        }
        return path;
    }

    public static boolean fileExists(String filePath) {
        return new File(path(filePath)).isFile();
    }

    public static void deleteFile(String filePath) {
        File file = new File(path(filePath));
        if (file.isFile()) {
            file.delete();
        }
    }

    /** 写入 dir + fileName，目录不存在时创建 */
    public static void writeFile(String content, String dir, String fileName) {
        File folder = new File(path(dir));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName)), StandardCharsets.UTF_8)) {
            // 末尾补空行：读取时每行末尾加 "\n"，threemenu.AreaDataLoader（jwwg）去掉末尾三个字符，
            // personnel.AreaDataLoader（area）去掉四个，靠这些空行保住最后一条记录
            out.write(content + (dir.contains("/area") ? "\r\n\r\n" : "\r\n"));
        } catch (IOException e) {
            e.printStackTrace();
            new File(folder, fileName).delete();
        }
    }
}
