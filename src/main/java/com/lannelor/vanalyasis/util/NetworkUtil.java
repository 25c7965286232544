/*
 * Checks through ConnectivityManager whether the active network is connected and whether it is
 * Wi-Fi. It also shows toasts with the application instance from VApplication as context, so
 * callers need no activity.
 */
package com.lannelor.vanalyasis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lannelor.vanalyasis.view.VApplication;

/**
 * 网络状态与提示
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or no ConnectivityManager, counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Mobile data or any other non-Wi-Fi network gives false even when it is connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 显示提示
     *
     * @param msg     提示内容
     * @param isLong 是否长时间显示
     */
    public static void showToast(String msg, boolean isLong) {
        // The boolean picks between the only two durations Toast offers, LENGTH_LONG and
        // LENGTH_SHORT.
        Toast.makeText(VApplication.getInstances(), msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId, boolean isLong) {
        // Resolves the string resource through the application, then delegates to the text
        // overload.
        showToast(VApplication.getInstances().getString(resId), isLong);
    }
}
