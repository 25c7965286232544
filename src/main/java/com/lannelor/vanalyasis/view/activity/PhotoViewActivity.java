/*
 * Shows a swipeable image browser over URLs received in the launching Intent, with a
 * "current/total" counter. onCreate sets the layout before touching any injected view and wires
 * the three back controls, then calls initViews. initViews reads the extras, builds a
 * MyViewPagerAdapter over the "select" list and jumps to "position". It then attaches this
 * activity as page listener, so onPageSelected keeps the counter in step with swipes.
 */
package com.lannelor.vanalyasis.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class PhotoViewActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    @ViewInject(id = R.id.yong_title_back_button)
    ImageButton backButton;
    @ViewInject(id = R.id.yong_title_back_button_tv)
    TextView backButtonText;
    @ViewInject(id = R.id.yong_title_text_tv)
    TextView titleText;
    @ViewInject(id = R.id.imgs_viewpager)
    ViewPagerFixed viewPager;
    @ViewInject(id = R.id.img_browse_back)
    ImageView browseBackButton;
    @ViewInject(id = R.id.serial_number)
    TextView serialNumberText;

    private int position;
    private String flag;
    private String[] paths;
    /**
     * Replaced in initViews by the Intent's "select" list before any use.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);

        titleText.setText(R.string.image_browsing);
        titleText.setTextColor(getResources().getColor(R.color.colorGreenDark));
        backButton.setOnClickListener(this);
        backButtonText.setOnClickListener(this);
        browseBackButton.setOnClickListener(this);
        initViews();
    }

    private void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButtonText.setVisibility(View.VISIBLE);
        backButtonText.setTextColor(getResources().getColor(R.color.colorGreenDark));
        // "flag" and "select" are read through getExtras(), so the Intent has to carry extras;
        // only "position" has a default, 0.
        position = getIntent().getIntExtra("position", 0);
        flag = getIntent().getExtras().getString("flag");
        selectedImages = getIntent().getExtras().getStringArrayList("select");
        // Array copy of the same list, so paths.length equals selectedImages.size() and both
        // counter branches show the same total.
        paths = selectedImages.toArray(new String[0]);
        // Keeps two pages on each side of the current one alive instead of the default one.
        viewPager.setOffscreenPageLimit(2);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(PhotoViewActivity.this, selectedImages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Set by hand here because the page listener is attached only afterwards; for example,
        // position 2 with 5 images shows "3/5".
        if (flag.equals("multiple")) {
            serialNumberText.setText((position + 1) + "/" + selectedImages.size());
        } else {
            serialNumberText.setText((position + 1) + "/" + paths.length);
        }
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        if (flag.equals("multiple")) {
            serialNumberText.setText((i + 1) + "/" + selectedImages.size());
        } else {
            serialNumberText.setText((i + 1) + "/" + paths.length);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yong_title_back_button:
            case R.id.yong_title_back_button_tv:
            case R.id.img_browse_back:
                finish();
                break;
        }
    }
}
