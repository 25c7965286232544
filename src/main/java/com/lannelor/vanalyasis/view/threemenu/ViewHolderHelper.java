/*
 * Caches child view lookups per row in a SparseArray stored as the row's tag, so findViewById runs
 * once per id per row. The tag must be unset or already such an array, otherwise the cast throws.
 */
package com.lannelor.vanalyasis.view.threemenu;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderHelper {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewCached(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);

        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }


}
