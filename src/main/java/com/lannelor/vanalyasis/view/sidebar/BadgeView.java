/*
 * Numeric badge that, in its constructor, moves the target view into a new FrameLayout placed at
 * the target's old index with the target's old layout params, then lays itself over the target.
 * Position, margin and color live in fields. applyLayout rebuilds both the layout params and the
 * background from them, so each setter takes effect at once. The badge starts GONE.
 */
package com.lannelor.vanalyasis.view.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标控件的一角显示数字。构造时把目标控件换进一个 FrameLayout，
 * 角标叠在其上；show()/hide() 显示或隐藏角标。
 */
public class BadgeView extends TextView {
    /**
     * These are the values for setBadgePosition. Any other value falls back to top right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * In dp. applyLayout converts it to pixels and uses it on all four sides.
     */
    private int badgeMargin = 5;
    private int badgeColor = Color.RED;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int pad = dip(4);
        setPadding(pad, 0, pad, 0);
        applyTo(target);
    }

    private void applyTo(View target) {
        // If the target has no parent yet, the container holding the target and badge stays
        // detached, and the caller must place it.
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent != null) {
            // Reusing the old index and layout params keeps the container in the target's slot.
            // For example, a target at index 2 of a LinearLayout keeps its position and weight.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(container, index, lp);
        }
        // The target fills the container, so the container takes the target's size and the badge
        // lies over it.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws on top of it.
        container.addView(this);
        applyLayout();
        hide();
    }

    private void applyLayout() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At density 2.0, the default margin of 5 dp becomes 10 px.
        int m = dip(badgeMargin);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        lp.setMargins(m, m, m, m);
        setLayoutParams(lp);
        GradientDrawable background = new GradientDrawable();
        // An 8 dp corner radius together with the 4 dp side padding gives short numbers a rounded
        // pill shape.
        background.setCornerRadius(dip(8));
        background.setColor(badgeColor);
        setBackground(background);
    }

    /** 设置文字后角标即显示 */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // TextView's own constructor calls setText before this class assigns target. The null
        // check keeps show() from running during construction.
        if (text != null && text.length() > 0 && target != null) {
            show();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setBadgePosition(int layoutPosition) {
        this.badgePosition = layoutPosition;
        // Each setter rebuilds the params and the background, so it can be called at any time,
        // whether the badge is visible or not.
        applyLayout();
    }

    public void setBadgeMargin(int badgeMargin) {
        this.badgeMargin = badgeMargin;
        applyLayout();
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        applyLayout();
    }

    private int dip(int dip) {
        // The cast truncates toward zero. At density 1.5, 4 dp gives 6 px and 5 dp gives 7 px (7.5
        // truncated).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
