// Stand-in for the unserved FlowLayout library (com.zhy.view.flowlayout): a FlowLayout of
// selectable tags. A tap toggles the tag's selection (selected tags are View.setSelected), then
// tells the select listener the whole selection and the tag click listener the tap.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private int selectedMax = -1;
    private final Set<Integer> selectedView = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /** -1: any number of tags may be selected. */
    public void setMaxSelectCount(int count) {
        selectedMax = count;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        onChanged();
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    void onChanged() {
        removeAllViews();
        selectedView.clear();
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            addView(tag);
            if (preChecked.contains(i)) {
                tag.setSelected(true);
                selectedView.add(i);
            }
            tag.setClickable(true);
            tag.setOnClickListener(v -> onTagTapped(v, position));
        }
    }

    private void onTagTapped(View tag, int position) {
        if (tag.isSelected()) {
            tag.setSelected(false);
            selectedView.remove(position);
        } else if (selectedMax == 1 && selectedView.size() == 1) {
            Integer previous = selectedView.iterator().next();
            getChildAt(previous).setSelected(false);
            selectedView.remove(previous);
            tag.setSelected(true);
            selectedView.add(position);
        } else if (selectedMax <= 0 || selectedView.size() < selectedMax) {
            tag.setSelected(true);
            selectedView.add(position);
        }
        if (onSelectListener != null) onSelectListener.onSelected(new HashSet<>(selectedView));
        if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selectedView);
    }
}
