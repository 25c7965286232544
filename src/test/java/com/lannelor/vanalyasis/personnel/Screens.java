package com.lannelor.vanalyasis.personnel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.click.DebouncedClickListener;

import java.lang.reflect.Field;

/** Small helpers of the resident and work-record tests. */
public final class Screens {
    private Screens() {
    }

    /** Taps a view; a debounced button accepts the tap (its 2 s guard is shared by every screen). */
    public static void tap(View view) throws Exception {
        Field last = DebouncedClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        view.performClick();
        AppDriver.idle();
    }

    /**
     * The map and location SDK (AMap) talk to their own service from their threads; no test may
     * reach it: their connections go to a closed local port (local hosts stay direct).
     */
    public static void noOutsideHosts(boolean on) {
        for (String scheme : new String[]{"http", "https"}) {
            if (on) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", "9");
            } else {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
        }
    }

    /**
     * The FileProvider keeps its roots (under the external storage of the test that first used it)
     * in a static cache; each test has its own storage.
     */
    public static void freshFileProvider() throws Exception {
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Lays a list out (as a phone screen would) and returns its row views. */
    public static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildCount();
    }

    /** Taps a row of a list. */
    public static void tapRow(RecyclerView list, int index) throws Exception {
        rows(list);
        tap(list.getChildAt(index));
    }

    public static void type(View view, String text) {
        ((TextView) view).setText(text);
    }
}
