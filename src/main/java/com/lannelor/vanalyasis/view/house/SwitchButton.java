/*
 * Replaces Switch's two-argument change callback with one that receives only the new checked
 * state.
 */
package com.lannelor.vanalyasis.view.house;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮：切换时通知 OnSwitchCheckedListener
 */
public class SwitchButton extends Switch {

    public interface OnSwitchCheckedListener {
        void onSwitchCheckedChanged(boolean isChecked);
    }

    private OnSwitchCheckedListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The switch registers itself as its own OnCheckedChangeListener. Calling
        // setOnCheckedChangeListener from outside would replace this bridge and stop the custom
        // listener from firing.
        setOnCheckedChangeListener((button, isChecked) -> {
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onSwitchCheckedChanged(isChecked);
            }
        });
    }

    /**
     * Passing null stops notifications. Changes made in code through setChecked also reach the
     * listener.
     */
    public void setmOnCheckedChangeListener(OnSwitchCheckedListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
