/*
 * Parses a text file of semicolon-separated records, each holding an id, a name and a parent id,
 * into an in-memory tree kept in static fields and built only once. getItems calls loadItems on
 * first use. loadItems reads the whole file through readFileText, splits it into records and files
 * each one either as a top-level item or under its parent id. Every caller shares the cached
 * lists, and getItems returns them directly, not copied.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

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
     * Items whose parent id is 0. This stays null while the file text is empty, so every later
     * getItems call tries loading again.
     */
    public static List<MenuData> allItems;
    /**
     * Children grouped by parent id, each list in file order.
     */
    public static HashMap<Long, ArrayList<MenuData>> itemsByParent;

    public static int defaultLevel = 1;

    @SuppressLint("SdCardPath")
    public static List<MenuData> getItems(Context context, long parentId, String areaCodeJwwgPath) {
        if (allItems == null) {
            loadItems(context,areaCodeJwwgPath);
        }
        if (parentId == 0) {
            return allItems;
        }
        if (itemsByParent == null) {
            return null;
        }
        return itemsByParent.get(parentId);
    }


    @SuppressLint({"UseSparseArrays", "SdCardPath"})
    private static void loadItems(Context context, String areaCodeJwwgPath) {
        File file = new File(areaCodeJwwgPath);
        String fileText = com.lannelor.vanalyasis.view.threemenu.AreaDataLoader.readFileText(file);
        if (fileText == null||fileText.equals("")){
            return;
        }

        // readFileText ends every line with a newline, so this cuts the final three characters of
        // the text, that newline included, and puts a semicolon in their place before splitting
        // into records.
        fileText = fileText.substring(0, fileText.length() - 3) + ";";
        String[] itemsStr = fileText.split(";");

        allItems = new ArrayList<>();
        itemsByParent = new HashMap<>();
        for (String str : itemsStr) {
            // Each record needs at least three comma-separated fields. Id and parent id are
            // trimmed so the newlines between records do not break parsing, but the name is kept
            // as written. For example "12,East,3" gives id 12 and name "East", filed under parent
            // 3.
            String[] itemData = str.split(",");
            MenuData item = new MenuData();
            item.id = Long.parseLong(itemData[0].trim());
            item.name = itemData[1];
            item.flag = Long.parseLong(itemData[2].trim());
            //判断是否是最上层数据
            if (item.flag == 0) {
                allItems.add(item);
            } else {
                if (itemsByParent.get(item.flag) == null) {
                    ArrayList<MenuData> childList = new ArrayList<>();
                    childList.add(item);
                    itemsByParent.put(item.flag, childList);
                } else {
                    itemsByParent.get(item.flag).add(item);
                }
            }
        }
    }

    /**
     * Returns the text decoded as UTF-8 with each line followed by a newline. It returns an empty
     * string for a directory, for a name not ending in "txt", or when the file cannot be opened,
     * and logs that last case. On a read error it returns whatever was read so far.
     */
    public static String readFileText(File tempFile) {
        String fileContent = "";
        BufferedReader reader;
        try {
            if (!tempFile.isDirectory() && tempFile.getName().endsWith("txt")) {
                InputStream instream = new FileInputStream(tempFile); //打开文件
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                reader = new BufferedReader(inputreader);
                String line;
                while ((line = reader.readLine()) != null) {
                    fileContent += line + "\n";
                }

                instream.close(); // 关闭输入流

            }
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return fileContent;
    }
}
