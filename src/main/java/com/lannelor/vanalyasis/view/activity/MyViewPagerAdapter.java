/*
 * Pages a list of image URLs into a ViewPager, with one zoomable PhotoView per page.
 * instantiateItem inflates img_browse and starts a Glide load of the URL with a date-dependent
 * encrypted query value appended. It then returns the inflated layout itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes it from the container.
 * The URL list is held as the caller passed it, and a view tap on any page finishes the activity
 * given to the constructor.
 */
package com.lannelor.vanalyasis.view.activity;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.DateUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class MyViewPagerAdapter extends PagerAdapter {

    private Activity activity;

    /**
     * Assigned by reference in the constructor, so getCount reads the caller's list size on every
     * call and that size decides how many pages exist.
     */
    private List<String> imageUrls;

    public MyViewPagerAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;


    }

    @Override
    public int getCount() {
        return imageUrls.size();

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout imgView = null;
        try {
            // Recomputed for every page: the fixed prefix plus DateUtil's compact date is passed
            // to AesEncryptor.encrypt, and line breaks are stripped so the result fits on one line
            // after "?" in the URL.
            String picKey = "fancybull_wssn_" + DateUtil.getCurrentCompactDate();
            String picWarnEncrypt = AesEncryptor.encrypt(picKey, "REPLACE_ME_16CHR");
            picWarnEncrypt = picWarnEncrypt.replace("\n", "");
            // Inflated with a null root so the layout has no parent yet; addView below attaches it
            // to the pager.
            imgView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.img_browse, null);
            PhotoView photoView = imgView.findViewById(R.id.img_plan);
            Glide.with(activity)
                    .load(imageUrls.get(position) + "?" + picWarnEncrypt)
                    .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar))
                    .into(photoView);
            container.addView(imgView);
            photoView.setOnPhotoTapListener((view, x, y) -> {
                MyViewPagerAdapter.ignorePhotoTap(view, x, y);
            });
            photoView.setOnViewTapListener((view, x, y) -> {
                MyViewPagerAdapter.this.exitOnViewTap(view, x, y);
            });
        } catch (Exception e) {
            // A failure is only printed, and the method still returns whatever imgView holds,
            // which is null if inflation was never reached.
            e.printStackTrace();
        }

        return imgView;
    }


    /**
     * 不拦截图片点击事件
     */
    private static void ignorePhotoTap(View view, float x, float y) {

    }

    /**
     * 事件结束图片浏览界面
     */
    private void exitOnViewTap(View view, float x, float y) {
        // Finishing the activity closes the whole browser, not only the current page.
        activity.finish();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
