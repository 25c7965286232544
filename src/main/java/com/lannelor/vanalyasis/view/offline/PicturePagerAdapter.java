/*
 * Feeds a ViewPager of zoomable photos, one page per relative file name in imagePaths. Each page
 * is inflated from img_browse, and its PhotoView is loaded through Glide from the offlineImage
 * folder on external storage. The page layout itself is returned as the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes that same object. Tapping outside
 * the photo closes the hosting activity.
 */
package com.lannelor.vanalyasis.view.offline;

import android.app.Activity;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicturePagerAdapter extends PagerAdapter {
    private List<String> imagePaths;
    private Activity activity;

    public PicturePagerAdapter(Activity activity, List<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent and added to the container by hand below.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.img_browse, null);
        PhotoView photoView = (PhotoView) linearLayout.findViewById(R.id.img_plan);
        /* 离线地址拼接 */
        File file = new File(Environment.getExternalStorageDirectory() + "/offlineImage/", imagePaths.get(position));

        Glide.with(activity)
                .load(file)
                .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar)
                        .error(R.drawable.personnel_avatar))
                .into(photoView);
        container.addView(linearLayout);

        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
        photoView.setOnViewTapListener((view, x, y) -> onViewTap(view, x, y));

        return linearLayout;
    }

    /**
     * Taps on the picture itself are ignored; only taps on the surrounding view act.
     */
    private static void onPhotoTap(View view, float x, float y) {
    }

    private void onViewTap(View view, float x, float y) {
        activity.finish();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
