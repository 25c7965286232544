/*
 * A vertical LinearLayout that shows a list of name/value fields by rebuilding its children on
 * every setList call. Each entry becomes one inflated row whose text view reads "name:   value".
 */
package com.lannelor.vanalyasis.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaNoStandardCollect;

import java.util.List;

public class CusListView extends LinearLayout {

    public CusListView(Context context) {
        this(context, null);
    }

    public CusListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setList(List<VanaNoStandardCollect.VanaField> list) {
        // A null list throws, while an empty list simply leaves the layout with no rows.
        if (list == null) {
            throw new RuntimeException("list is null");
        }
        int size = list.size();
        // Clearing first matters because this view sits inside recycled adapter rows; without it
        // each rebind would append to the previous item's rows.
        removeAllViews();
        for (int k = 0; k < size; k++) {
            /*传入的数据*/
            VanaNoStandardCollect.VanaField entry = list.get(k);
            // Inflated without a parent, so addView gives each row this layout's default layout
            // params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_nested_item, null);
            TextView stv = findChild(view, R.id.tv_str);
            stv.setText(entry.getName() + ":   " + entry.getValue());
            addView(view);
        }
    }

    /**
     * The unchecked cast lets callers assign to any View subtype; a wrong type for the id fails
     * with ClassCastException at the assignment.
     */
    private <T extends View> T findChild(View view, int id) {
        return (T)view.findViewById(id);
    }
}
