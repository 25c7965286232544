// Plain stand-in for the JPush push service (a device/push service that can't be
// had here): it keeps the settings it is given and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static boolean debugMode;
    public static boolean powerSaveMode;
    public static boolean initialized;
    public static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setPowerSaveMode(Context context, boolean enable) {
        powerSaveMode = enable;
    }

    public static void setAlias(Context context, int sequence, String value) {
        alias = value;
    }
}
