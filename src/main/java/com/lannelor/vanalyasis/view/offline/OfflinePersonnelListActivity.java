/*
 * Shows every locally stored personnel record in a vertical list and opens the chosen one for
 * editing. onCreate reads the whole VanaPersonnelWorkDB table through the greenDAO session and
 * hands that same list to OfflineWorkAdapter. The item-click callback indexes into that list, so
 * list positions and adapter positions point at the same records. A loading dialog covers the load
 * and is dismissed on both the filled and the empty path.
 */
package com.lannelor.vanalyasis.view.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.adapter.OfflineWorkAdapter;
import com.lannelor.vanalyasis.view.adapter.RecycleViewDivider;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @desc 离线采集列表
 */
public class OfflinePersonnelListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    @ViewInject(id = R.id.back)
    TextView backButton;
    @ViewInject(id = R.id.title)
    TextView titleText;
    @ViewInject(id = R.id.rv_offline_list)
    RecyclerView recyclerView;

    /**
     * Created only when the table has rows; it stays null when the table is empty.
     */
    private OfflineWorkAdapter adapter;

    private VanaPersonnelWorkDBDao dao;
    /**
     * Replaced by the result of loadAll in onCreate, so it must remain the exact list given to the
     * adapter for clicked positions to match.
     */
    private List<VanaPersonnelWorkDB> dataList = new ArrayList<>();

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_list);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));

        backButton.setOnClickListener(this);
        titleText.setText("人口详情");
        backButton.setText("返回");

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10,
                getResources().getColor(R.color.rounded_rectangle)));

        // Shown before the query runs; each branch below dismisses it.
        loadingDialog = LoadingDialog.create(this, false);
        loadingDialog.show();

        dao = LocalDbManager.getDaoSession().getVanaPersonnelWorkDBDao();
        // Runs synchronously inside onCreate, so every row is loaded before the list is built.
        dataList = dao.loadAll();

        // With no rows, no adapter is attached, the list stays blank and a toast reports that
        // there is no data.
        if (dataList != null && dataList.size() > 0) {
            adapter = new OfflineWorkAdapter(dataList);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(this);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else {
            NetworkUtil.showToast("暂无数据", false);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so finishing is the only action.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    // Item click: publish the selected record and open it for editing
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(dataList.get(position));

        // The record is not put into the intent; it was posted just above, before the editor
        // starts. Only the two extras travel with it.
        Intent intent = new Intent(OfflinePersonnelListActivity.this, AddOfflinePersonnelActivity.class);
        intent.putExtra("upload", 2);
        intent.putExtra("saveOrUpdate", "update");
        startActivity(intent);
    }
}
