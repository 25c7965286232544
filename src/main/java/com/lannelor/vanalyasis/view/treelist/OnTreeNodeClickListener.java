/*
 * Callback for a tapped tree row, given its node and visible position.
 */
package com.lannelor.vanalyasis.view.treelist;

import com.lannelor.vanalyasis.bean.Node;

public interface OnTreeNodeClickListener {
    void onNodeClick(Node node, int position);
}
