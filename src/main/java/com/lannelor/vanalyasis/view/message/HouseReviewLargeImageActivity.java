/*
 * Full-screen pager that shows the URL list passed in as "imgUrl", starting at the "position"
 * extra (default 0). When the "flag" extra is "multiple" it shows a "n/total" counter, set at
 * start and refreshed on every page change. Tapping the back image closes the activity.
 */
package com.lannelor.vanalyasis.view.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.activity.MyViewPagerAdapter;
import com.lannelor.vanalyasis.view.activity.ViewPagerFixed;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @desc 大图浏览
 */
public class HouseReviewLargeImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInject(id = R.id.imgs_viewpager)
    ViewPagerFixed mViewPager;

    @ViewInject(id = R.id.img_browse_back)
    ImageView back_img;

    @ViewInject(id = R.id.menu_button)
    TextView    tv_title;

    @ViewInject(id = R.id.serial_number)
    TextView serialNumbers;

    private ArrayList<String> imgUrls = new ArrayList<>();

    /** 当前看的是第几张图片 */
    private int currentpositions = 0;
    /** 多张图片 flag=multiple */
    private String flag = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_img);

        tv_title.setText("照片浏览");
        back_img.setOnClickListener(this);

        // The list and the flag are used without null checks, so callers must send both extras, as
        // HouseReviewActivity does.
        imgUrls = getIntent().getStringArrayListExtra("imgUrl");
        flag = getIntent().getStringExtra("flag");
        currentpositions = getIntent().getIntExtra("position",currentpositions);
        mViewPager.setOffscreenPageLimit(2);
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(this, imgUrls);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(currentpositions);
        if (flag.equals("multiple")){
            // Positions are zero-based, so position 1 of two images shows "2/2".
            serialNumbers.setText(currentpositions + 1 + "/" + imgUrls.size());
        }
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter in step with the page the user has moved to.
        if (flag.equals("multiple")){
            serialNumbers.setText(position + 1 + "/" + imgUrls.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_browse_back){
            finish();
        }
    }
}
