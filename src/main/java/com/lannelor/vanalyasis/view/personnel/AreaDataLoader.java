/*
 * Builds a two-level area tree from a text file and keeps it in static fields that every caller
 * shares. The file is read on the first getAreas call and not read again while rootAreas is set.
 * readTextFile joins the file's lines with newlines. loadAreasFromFile splits that text into
 * semicolon-separated records of id, name and parent id, and files each record either as a root
 * area or under its parent. getAreas then answers lookups from these two structures.
 */
package com.lannelor.vanalyasis.view.personnel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lannelor.vanalyasis.view.threemenu.MenuData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AreaDataLoader {
    /**
     * Keyed by parent id, with each list holding its children in file order; null until the first
     * load.
     */
    public static HashMap<Long, ArrayList<MenuData>> childAreasByParent;
    public static List<MenuData> rootAreas;
    public static int defaultLevel = 1;
    /**
     * 获取地区列表，首次调用时从文件加载
     *
     * @param fileName TXT文件路径
     */
    public static List<MenuData> getAreas(Context context, long parentId, String fileName) {
        // The load depends only on rootAreas being null, so the fileName given on later calls has
        // no effect once data is loaded.
        if (rootAreas == null) {
            loadAreasFromFile(context, fileName);
        }
        // parentId 为 0 时返回根级地区
        return parentId == 0 ? rootAreas : childAreasByParent.get(parentId);
    }

    @SuppressLint({"UseSparseArrays", "SdCardPath"})
    private static void loadAreasFromFile(Context context, String fileName) {
        String result = readTextFile(new File(fileName));
        // readTextFile ends its text with a newline, so the last four characters cut here include
        // that newline; the closing ';' then ends the final record the same way as the others.
        result = result.substring(0, result.length() - 4);
        result = result + ";";

        String[] temp = result.split(";");
        rootAreas = new ArrayList<>();
        childAreasByParent = new HashMap<>();
        for (int i = 0; i < temp.length; i++) {
            // Each record needs at least three comma-separated fields: a numeric id, a name kept
            // untrimmed, and a numeric parent id. For example, "12,Foo,3" is stored in the child
            // list under key 3.
            String[] item = temp[i].split(",");
            MenuData area = new MenuData();
            area.id = Long.parseLong(item[0].trim());
            area.name = item[1];
            area.flag = Long.parseLong(item[2].trim());

            if (area.flag == 0)
                rootAreas.add(area);
            else {
                // The first child seen for a parent creates its list, and later children are
                // appended.
                if (childAreasByParent.get(area.flag) == null) {
                    ArrayList<MenuData> sub = new ArrayList<>();
                    sub.add(area);
                    childAreasByParent.put(area.flag, sub);
                } else
                    childAreasByParent.get(area.flag).add(area);
            }
        }
    }

    /**
     * Returns an empty string for a directory or for a name not ending in "txt". If opening or
     * reading fails, the error is logged and the text read so far is returned, with each line
     * followed by "\n".
     */
    public static String readTextFile(File file) {
        if (file.isDirectory() || !file.getName().endsWith("txt")) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            is.close();
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return sb.toString();
    }
}
