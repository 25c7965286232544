/*
 * Runs the subclass's onSingleClick only when at least 2000 ms have passed since the last accepted
 * click. Clicks that arrive sooner are ignored.
 */
package com.lannelor.vanalyasis.click;

import android.view.View;

/**
 * 防止重复点击的监听器(2秒钟只响应一次点击)
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    // 上次响应点击的时间（毫秒），所有实例共用
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Example: after a click accepted at 0 ms, a click at 1000 ms is dropped and leaves the
        // timestamp unchanged, so a click at 2000 ms still goes through.
        if (nowTime - lastClickTime >= 2000) {
            lastClickTime = nowTime;
            onSingleClick(v);
        }
    }

    // 子类只需要实现这个方法即可
    public abstract void onSingleClick(View v);
}
