// Plain stand-in for the JPush push service (a device/push service that can't be
// had here): it takes the settings it is given and sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setPowerSaveMode(Context context, boolean enable) {
    }

    public static void setAlias(Context context, int sequence, String value) {
    }
}
