/*
 * A two-choice popup window that reports the user's answer as a number: the constructor inflates
 * the layout, sizes and styles the window and wires both choice views, and toggle shows it under
 * an anchor or hides it. A tap on the yes view reports 1 and a tap on the no view reports 0 to the
 * ChoiceListener set through setOnClickListener.
 */
package com.lannelor.vanalyasis.view.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;

public class AddressPopup extends PopupWindow {

    private View contentView;
    private ChoiceListener listener;

    private TextView yesView;
    private TextView noView;


    /**
     * Replaces any earlier listener; the choice handlers use whichever listener is set at the
     * moment of the tap.
     */
    public void setOnClickListener(ChoiceListener listener){
        this.listener = listener;
    }
    public AddressPopup(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.activity_popup_work, null);
        int h =activity.getWindowManager().getDefaultDisplay().getHeight();
        int w =activity.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(contentView);
        // Half the display width plus 40 pixels, e.g. a 1080-pixel-wide display gives a 580-pixel
        // popup.
        setWidth(w/2 + 40);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        // A fully transparent background drawable leaves the inflated layout's own look visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setAnimationStyle(R.style.AnimationPreview);
        reBindViews();
    }

    public void toggle(View view) {
        if (!isShowing()) {
            // Shifts the popup right by half the anchor's declared width, e.g. 200 gives 100; a
            // MATCH_PARENT (-1) width gives 0 and a WRAP_CONTENT (-2) width gives -1 by integer
            // division.
            int xOffset = view.getLayoutParams().width;
            this.showAsDropDown(view, xOffset/2, 5);
        } else {
            this.dismiss();
        }
    }

    private void reBindViews(){
        yesView = (TextView) contentView.findViewById(R.id.tv_address_yes);
        noView = (TextView) contentView.findViewById(R.id.tv_address_no);
        yesView.setOnClickListener(this::onYesClicked);
        noView.setOnClickListener(this::onNoClicked);
    }

    private void onYesClicked(View view){
        // Yes maps to 1 and no to 0; these two values are the whole contract of
        // ChoiceListener.onClick.
        listener.onClick(1);
    }

    private void onNoClicked(View view){
        listener.onClick(0);
    }

    public  interface ChoiceListener {
        void onClick(int type);
    }
}
