/*
 * Builds the pages of a ViewPager from an array of strings, one page per entry: strings containing
 * ".mp4" become a VideoView that starts playing at once, and the rest become a zoomable PhotoView
 * filled from a local file or, for http/https strings, loaded by Glide. Each page view is both
 * added to the container and returned as the page key. That lets isViewFromObject compare by
 * identity and destroyItem remove the page by casting the key back to a View.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.lannelor.vanalyasis.util.FileUtils;

import uk.co.senab.photoview.PhotoView;

/**
 * 类描述:视频控件适配器(单体)
 */
public class PhotoViewGalleryAdapter extends PagerAdapter {

    private String[] url;

    public PhotoViewGalleryAdapter() {

    }

    /**
     * Only the array is kept; the handler argument is not stored.
     */
    public PhotoViewGalleryAdapter(String[] url, Handler mHandler) {
        this.url = url;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }


    @Override
    public int getCount() {
        return url.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    public View createItemView(final ViewGroup container, final int position) {
        String str = url[position];
        if (str.indexOf(".mp4")>-1) {
            VideoView ima = new VideoView(container.getContext(), null);
            Uri uri = Uri.parse(str);
            MediaController mediaController = new MediaController(container.getContext());
            // The controller is attached but hidden, so the video plays with no visible playback
            // controls.
            mediaController.setVisibility(View.INVISIBLE);
            ima.setMediaController(mediaController);
            ima.setVideoURI(uri);
            ima.start();
            // -1 is MATCH_PARENT for both width and height, so each page fills the pager.
            container.addView(ima, -1, -1);
            return ima;
        } else {
            PhotoView photoView = new PhotoView(container.getContext());
            // Strings without "http:" or "https:" are treated as local file paths.
            if(str.indexOf("http:")<=-1 && str.indexOf("https:")<=-1){
                //本地图片
               photoView.setImageBitmap(FileUtils.decodeBitmap(str));
            } else {
                Glide.with(container.getContext()).load(str).into(photoView);
            }
            container.addView(photoView, -1, -1);
            return photoView;
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }




}
