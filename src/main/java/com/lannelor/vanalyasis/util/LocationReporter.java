/*
 * Sends a value to JPush as the device alias and skips a repeat of the last value sent unless the
 * payload is forced. The singleton keeps that last value in memory only, so the first type-2
 * report after the process starts is always sent.
 */
package com.lannelor.vanalyasis.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 向推送服务上报当前警务网格（作为设备别名）
 */
public class LocationReporter {

    /**
     * A public counter for callers. report uses its sequence argument, not this field.
     */
    public static int sequence = 1;

    private static final LocationReporter instance = new LocationReporter();

    String lastValue;

    public static LocationReporter getInstance() {
        return instance;
    }

    public static class ReportPayload {
        /** 2：设置别名 */
        public int type;
        public String value;
        /** 即使与上次相同也上报 */
        public boolean force;
    }

    public void report(Context context, int sequence, ReportPayload payload) {
        // Only type 2 is handled; other types are dropped. value must be non-null unless force is
        // true, because equals is called on it.
        if (payload.type != 2 || (!payload.force && payload.value.equals(lastValue))) {
            return;
        }
        // lastValue is set before the call, so a later identical value is skipped whatever the
        // push result.
        lastValue = payload.value;
        JPushInterface.setAlias(context, sequence, payload.value);
    }
}
