/*
 * Keeps ViewPager's paging and both of its constructors, so it can replace ViewPager in code or in
 * XML layouts.
 */
package com.lannelor.vanalyasis.view.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager 的页面里有可缩放的图片时,多指触摸会让 ViewPager 抛出 IllegalArgumentException
 * (pointerIndex out of range);这里吞掉该异常,当作事件未处理
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as unhandled, so that gesture is dropped instead
            // of crashing the app. Other exception types still propagate.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false here means the pager does not take over the gesture, which leaves it
            // with the child view.
            return false;
        }
    }
}
