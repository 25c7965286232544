/*
 * A ListView subclass whose constructor adds one text row as the header and another as the footer,
 * and whose setters show or hide each row. Because the header takes position 0, positions seen in
 * item callbacks are one higher than adapter indexes.
 */
package com.lannelor.vanalyasis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和上拉加载尾的列表。刷新头是第 0 行，所以条目点击的 position 要减 1。
 */
public class XListView extends ListView {

    private final TextView headerView;
    private final TextView footerView;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        // Passing listViewStyle keeps the platform's default ListView styling when the view is
        // inflated from XML.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerView = new TextView(context);
        headerView.setText("下拉刷新");
        footerView = new TextView(context);
        footerView.setText("查看更多");
        // isSelectable false keeps the header and footer from being clicked or selected as items.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        // GONE hides the row's content, but the header still counts as position 0, so the
        // minus-one offset stays.
        headerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setPullLoadEnable(boolean enable) {
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
