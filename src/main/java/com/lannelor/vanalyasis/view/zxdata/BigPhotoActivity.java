/*
 * Shows a set of images as swipeable full-size pages. onCreate sets the layout, then loadPhotos
 * reads a "|"-separated URL string and a start index from the launching Intent. It registers the
 * page listener and posts a parsing task to the handler. That task fills photoUrls and sends
 * message 2000 back to the same handler, which builds the adapter and opens the pager at
 * currentIndex. After that, the page listener keeps currentIndex in step with the page on screen.
 */
package com.lannelor.vanalyasis.view.zxdata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.activity.ViewPagerFixed;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.adapter.PhotoViewGalleryAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查看大图
 */
@SuppressLint("UseValueOf")
public class BigPhotoActivity extends BaseActivity {

	@ViewInject(id = R.id.view_pager) ViewPagerFixed photoPager;

	private PhotoViewGalleryAdapter adapter = null;
	private Intent intent;
	private String photos = null;
	private int currentIndex = 0;
	/**
	 * Starts as an empty array rather than null, so the length check in handleMessage is safe even
	 * when nothing was parsed.
	 */
	private String[] photoUrls = new String[]{};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphoto);
		loadPhotos();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * 加载附件图片数据
	 */
	private void loadPhotos() {
		this.intent = getIntent();
		this.photos = this.intent.getStringExtra("Photos");
		// The "currIndex" extra must be a decimal string such as "2"; a missing or non-numeric
		// value makes the Integer constructor throw and stops onCreate.
		this.currentIndex = new Integer(this.intent.getStringExtra("currIndex"));
		this.photoPager.setOnPageChangeListener(new MyOnPageChangeListener());
		this.handler.post(new Runnable() {
			public void run() {
				// When the "Photos" extra is empty, no message is sent and the pager never
				// receives an adapter.
				if (StringUtil.isNotEmpty(photos)) {
					if (photos.contains("|")) {
						String[] temPhotos = photos.split("\\|");
						if (temPhotos.length > 0) {
							// One slot per split piece; empty pieces leave their slot null.
							// String.split drops trailing empty pieces, so "a|b|" yields two
							// slots.
							photoUrls = new String[temPhotos.length];
							for (int i = 0; i < temPhotos.length; i++) {
								String url = temPhotos[i];
								if ((url != null) && (url.length() > 0)) {
									//去掉"!"及其后的后缀字符
									if (url.contains("!")) {
										// For example, "a.jpg!small|b.jpg" becomes {"a.jpg",
										// "b.jpg"}.
										url = url.substring(0, url.indexOf("!"));
									}
									photoUrls[i] = url;
								}
							}
						}
					} else {
						// Without a pipe the whole string is taken as one URL, with any "!" suffix
						// removed.
						String url = photos;
						//去掉"!"及其后的后缀字符
						if (url.contains("!")) {
							url = url.substring(0, url.indexOf("!"));
						}
						photoUrls = new String[1];
						photoUrls[0] = url;
					}
					Message msg = new Message();
					msg.what = 2000;
					handler.sendMessage(msg);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2000:
					// The adapter is only built once at least one slot exists.
					if (photoUrls.length > 0) {
						adapter = new PhotoViewGalleryAdapter(photoUrls, handler);
						photoPager.setAdapter(adapter);
						if (photos != null) {
							// setCurrentItem runs after setAdapter, since the pager needs pages
							// before it can jump to one.
							photoPager.setCurrentItem(currentIndex);
						}
					}
					break;
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int sel) {
			// Records the page the user swiped to.
			currentIndex = sel;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
