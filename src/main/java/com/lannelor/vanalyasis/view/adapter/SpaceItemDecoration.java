/*
 * Adds grid spacing around each item from its adapter position, taking each item as one span: no
 * top gap in the first row, a 5-pixel bottom in the last row, and left and right offsets that
 * share the gaps evenly between columns.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public SpaceItemDecoration(int space, int spanCount) {
        this.spacing = space;
        this.spanCount = spanCount;
    }



    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        int position = parent.getChildLayoutPosition(view);     //e.g. position =1
        // This is the total item count, not the number of visible children.
        int count = state.getItemCount();                       //e.g. count =6
        if (isFirstRow(position)) {
            outRect.top = 0;
        }
        //isLastRow
        if (isLastRow(position, count)) {
            outRect.bottom = 5;
        }

        //divide simply
        if (spanCount != Integer.MAX_VALUE) {
            // Each item gets (spanCount-1)*spacing/spanCount of side offset; with spacing 10 and 3
            // columns that is 6.67, split as left/right 0/6, 3/3 and 6/0, so neighbouring columns
            // end up about 10 apart. Integer.MAX_VALUE skips this step.
            float itemWidth = (spanCount - 1) * spacing * 1.0F / spanCount;
            //column = position % spanCount
            outRect.left = (int) (position % spanCount * (spacing - itemWidth));
            outRect.right = (int) (itemWidth - position % spanCount * (spacing - itemWidth));
        }
    }

    //is first row?
    boolean isFirstRow(int position) {
        return position < spanCount;
    }

    //is last row?
    boolean isLastRow(int position, int itemCount) {
        // E.g. 6 items in 3 columns: positions 3 to 5 give 3, 2 and 1, all at most 3, so they form
        // the last row.
        return itemCount - position <= spanCount;
    }
}
