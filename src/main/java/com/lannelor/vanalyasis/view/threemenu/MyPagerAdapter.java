/*
 * Pager adapter over a view list that the caller owns and edits. After the caller adds or removes
 * views and calls notifyDataSetChanged, getItemPosition lets the pager keep remaining pages and
 * drop removed ones.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

//适配ViewPager 可以动态更新的
public class MyPagerAdapter extends PagerAdapter{
    private List<View> pages;

    public MyPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        if (pages != null) {
            return pages.size();
        }
        return 0;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes half the pager width, so two lists show side by side.
        return 0.5f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((MyViewPager)container).addView(pages.get(position),0);
        // The page view itself is the key object, matching the identity test in isViewFromObject.
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // A view no longer in the list reports POSITION_NONE, which makes the pager destroy it.
        int index = pages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((MyViewPager)container).removeView((View) object);
    }
}
