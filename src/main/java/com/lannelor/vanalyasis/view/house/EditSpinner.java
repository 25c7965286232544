/*
 * Combines an EditText, an arrow label and a ListPopupWindow anchored to the whole row. The list
 * opens only when there is an adapter and the view is enabled. Picking an item writes its
 * String.valueOf text into the EditText and then forwards the click to the caller's listener.
 * setEditable decides whether a tap on the text edits it or opens the list.
 */
package com.lannelor.vanalyasis.view.house;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * 可输入的下拉框：文本框加下拉列表，选中一项即填入文本框
 */
public class EditSpinner extends LinearLayout {

    private final EditText editText;
    private final ListPopupWindow popup;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public EditSpinner(Context context) {
        this(context, null);
    }

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        // A zero width with weight 1 lets the text field take all the space the arrow leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText("▼");
        // This padding is in raw pixels, not dp, so the arrow's spacing changes with screen
        // density.
        arrow.setPadding(12, 0, 12, 0);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        popup = new ListPopupWindow(context);
        // Anchoring to the whole layout lines the list up under the text and the arrow together.
        // By default the list also takes the width of that row.
        popup.setAnchorView(this);
        // In modal mode the popup takes focus, and an outside tap closes it without reaching the
        // views behind it.
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // The text is updated before the caller's listener runs, so the listener can already
            // read the new value through getText.
            setSelection(position);
            popup.dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        arrow.setOnClickListener(v -> showDropDown());
        editText.setOnClickListener(v -> {
            // When the field is editable, a tap only places the cursor. The list opens from a tap
            // only in the non-editable mode.
            if (!editText.isFocusableInTouchMode()) {
                showDropDown();
            }
        });
    }

    private void showDropDown() {
        // Without an adapter the popup has nothing to show. A disabled spinner ignores taps on
        // both the arrow and the text.
        if (adapter != null && isEnabled()) {
            popup.show();
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    /**
     * 是否可手工输入；不可输入时点击文本框弹出下拉列表
     */
    public void setEditable(boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
    }

    public void setSelection(int index) {
        // A missing adapter or an index out of range leaves the text unchanged. Items are rendered
        // with String.valueOf, so a null item writes "null".
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            editText.setText(String.valueOf(adapter.getItem(index)));
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The EditText is disabled too, so it cannot be typed into. The arrow stays clickable, but
        // showDropDown checks isEnabled.
        editText.setEnabled(enabled);
    }
}
