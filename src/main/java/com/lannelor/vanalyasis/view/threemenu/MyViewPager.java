/*
 * ViewPager that ignores scroll requests past the view width times (page count minus 2). For
 * example, with 3 pages any x above one full width is dropped, and with no adapter every scroll is
 * dropped.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewPager(Context context) {
        super(context);
    }

    //限制滚动范围 不超过倒数第二页的位置
    @Override
    public void scrollTo(int x, int y) {
        if(getAdapter() != null && x <= getWidth()*(getAdapter().getCount()-2)) {
            super.scrollTo(x, y);
        }
    }

}
