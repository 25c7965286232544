/*
 * Keeps a process-wide list of open activities so that finishAll can close them together, as at
 * logout. addActivity prunes entries that are finishing or destroyed before appending, which keeps
 * dead activities from piling up.
 */
package com.lannelor.vanalyasis.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的页面，退出登录时一并关闭
 */
public class AppActivityStack {

    /**
     * The public field and getInstance return the same single instance.
     */
    public static final AppActivityStack instance = new AppActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static AppActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Iterating backwards lets remove(i) shift the later elements without skipping any.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity old = activities.get(i);
            if (old.isFinishing() || old.isDestroyed()) {
                activities.remove(i);
            }
        }
        // Null activities and ones already in the list are ignored.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop avoids changing the list while iterating over it.
        activities.clear();
    }
}
