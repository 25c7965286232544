/*
 * Shows a fixed four-page help guide that the user swipes through, with a back label that closes
 * the screen. onCreate inflates the four page layouts in order, stores them in pageViews and hands
 * that list to ViewPageAdapter, which attaches and detaches those same view objects as the pager
 * asks for positions 0 to 3. The pages are built once per activity and reused, so a page keeps its
 * state while the activity lives.
 */
package com.lannelor.vanalyasis.view.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.activity.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.viewpager_help)
    ViewPagerFixed viewPager;
    @ViewInject(id = R.id.back)
    TextView back;
    @ViewInject(id = R.id.title)
    TextView title;
    /**
     * Holds the four inflated pages in display order; it is null until onCreate fills it, and the
     * adapter reads it by position.
     */
    private List<View> pageViews = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_help);
        back.setOnClickListener(this);
        back.setText(R.string.back_name);
        title.setText(R.string.tab_setting_help);

        // Pages are inflated with a null parent because the adapter adds each one to the pager
        // container itself in instantiateItem.
        LayoutInflater inflater = LayoutInflater.from(this);
        View pageOne = inflater.inflate(R.layout.viewpager_help_one, null);
        View pageTwo = inflater.inflate(R.layout.viewpager_help_two, null);
        View pageThree = inflater.inflate(R.layout.viewpager_help_three, null);
        View pageFour = inflater.inflate(R.layout.viewpager_help_four, null);

        pageViews = new ArrayList<>();
        pageViews.add(pageOne);
        pageViews.add(pageTwo);
        pageViews.add(pageThree);
        pageViews.add(pageFour);

        // Swipe order follows list order, so reordering the add calls above reorders the help
        // pages.
        ViewPageAdapter mPagerAdapter = new ViewPageAdapter(pageViews);
        viewPager.setAdapter(mPagerAdapter);
        // 设置Adapter
        viewPager.setCurrentItem(0);
        // 显示第一个
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Pager adapter whose page keys are the views themselves; getCount uses the constructor list
     * while add and remove read pageViews, which is the same list here.
     */
    private class ViewPageAdapter extends PagerAdapter {
        List<View> views;

        public ViewPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {

            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, which is what lets isViewFromObject
            // match pages by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
