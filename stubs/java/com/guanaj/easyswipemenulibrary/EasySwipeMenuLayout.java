/*
 * Stand-in for EasySwipeMenuLayout (com.guanaj.easyswipemenulibrary), which is not served: a row
 * of its content child and its menu children side by side. There is no swipe gesture here, so
 * the menu (e.g. a delete button) stays shown at the row's end.
 */
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EasySwipeMenuLayout extends LinearLayout {

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
