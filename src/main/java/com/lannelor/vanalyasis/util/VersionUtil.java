/*
 * Reads the installed version name of the app's own package.
 */
package com.lannelor.vanalyasis.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本
 */
public class VersionUtil {

    /** 当前版本名，取不到时为 null */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
