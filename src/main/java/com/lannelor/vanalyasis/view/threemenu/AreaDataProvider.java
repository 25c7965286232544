/*
 * Lazily created singleton that picks which area loader and data file answer a request, based on
 * the level argument.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

public final class AreaDataProvider {
    private static AreaDataProvider instance;

    public static AreaDataProvider getInstance() {
        if (instance == null) {
            instance = new AreaDataProvider();
        }
        return instance;
    }

    @SuppressLint("SdCardPath")
    public List<MenuData> getAreaList(Context context, long parentId, int level) {
        List<MenuData> items = null;
        if (level == 1) {
            items = com.lannelor.vanalyasis.view.personnel.AreaDataLoader.getAreas(context, parentId, AreaFileUtil.path("/sdcard/area/data.txt"));
        } else if (level == 0) {
            items = com.lannelor.vanalyasis.view.threemenu.AreaDataLoader.getItems(context, parentId,AreaFileUtil.path("/sdcard/jwwg/data.txt"));
        }
        return items;
    }

}
