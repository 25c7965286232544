/*
 * Shows a captured face bitmap next to a reference photo loaded from a URL, together with their
 * similarity as a percentage. Everything is built in the constructor, and showAlarm displays the
 * popup.
 */
package com.lannelor.vanalyasis.view.drive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;

/**
 * 黑名单人员预警弹窗：抓拍的人脸、黑名单中的照片和相似度
 */
public class AlarmPopupWindow extends PopupWindow {

    public AlarmPopupWindow(Activity activity, Bitmap capture, String picUrl, float score) {
        // The last argument makes the window focusable, so it receives key input and the back key
        // can dismiss it.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_usb_alarm, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((ImageView) view.findViewById(R.id.iv_alarm_capture)).setImageBitmap(capture);
        // The default avatar shows while the photo loads and again if loading fails.
        Glide.with(activity).load(picUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar))
                .into((ImageView) view.findViewById(R.id.iv_alarm_origin));
        ((TextView) view.findViewById(R.id.tv_alarm_similarity)).setText("相似度：" + Math.round(score * 100) + "%");
        view.findViewById(R.id.btn_alarm_close).setOnClickListener(v -> dismiss());
        // A non-null background, here fully transparent, is needed for setOutsideTouchable to
        // dismiss the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** 在 anchor 所在窗口的顶部居中弹出 */
    public void showAlarm(View anchor) {
        // The anchor only supplies the window token and the y offset. The popup is pushed down
        // from the window top by the anchor's own height.
        showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getHeight());
    }
}
