/*
 * Shows one level of an address hierarchy loaded from the server for a parent id given in the
 * starting Intent, and lets the user go further down or open the personnel, house or unit screen
 * for a chosen address, depending on type 1, 2 or 3. onCreate reads the extras and, when flag is
 * "1", calls loadAddressList, which checks the network and hands off to fetchChildAddresses. Its
 * callback turns each VanaQRCode into an OpenListData and passes the list to showAddressList,
 * which picks between the three-column grid (MineRadioAdapter), the table list
 * (ChooseDoorplateTableAdapter) or an automatic step one level down. Grid taps arrive through
 * click or itemClickListener, and both share dataList, lastDataList, islast and currentData with
 * showAddressList. For type 2, batch mode lets the user tick addresses and send them together to
 * AddCollectionHouseActivity, whose return triggers a reload and a reset of the batch state.
 */
package com.lannelor.vanalyasis.view.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.OpenListData;
import com.lannelor.vanalyasis.bean.VanaQRCode;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.ui.XListView;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.ChooseDoorplateTableAdapter;
import com.lannelor.vanalyasis.view.adapter.MineRadioAdapter;
import com.lannelor.vanalyasis.view.adapter.RecGridViewAdapter;
import com.lannelor.vanalyasis.view.adapter.SpaceItemDecoration;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.house.AddCollectionHouseActivity;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.lannelor.vanalyasis.view.unit.ActualUnitActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多级地址检索表
 */
public class DoorplateChildActivity extends BaseActivity implements View.OnClickListener, RecGridViewAdapter.ItemClickListener {

    @ViewInject(id = R.id.back_tv)
    TextView backButton;
    @ViewInject(id = R.id.title_tv)
    TextView titleText;
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout noDataLayout;
    @ViewInject(id = R.id.refresh_btn)
    Button refreshButton;
    /**
     * Table list used when a single result is shown as a table; onListItemClick shifts its
     * reported positions by one before indexing dataList.
     */
    @ViewInject(id = R.id.data_listView)
    XListView dataListView;
    @ViewInject(id = R.id.data_gridView_title)
    TextView gridViewTitle;
    @ViewInject(id = R.id.data_gridView)
    GridView dataGridView;
    @ViewInject(id = R.id.fab_address_question)
    FloatingActionButton addressQuestionFab;
    @ViewInject(id = R.id.ld_recycler_view)
    RecyclerView recyclerView;
    /**
     * Hidden until a type 2 fetch returns an item with dzyslx "60"; each press toggles batch mode
     * on or off.
     */
    @ViewInject(id = R.id.btn_batch_collection)
    Button batchCollectionButton;
    /**
     * Holds the select-all control and the selected count; visible only while batch mode is open.
     */
    @ViewInject(id = R.id.rl_bottom)
    RelativeLayout bottomLayout;
    @ViewInject(id = R.id.iv_cb)
    ImageView selectAllIcon;
    @ViewInject(id = R.id.tv_cb)
    TextView selectAllText;
    @ViewInject(id = R.id.tv_all_selected_count)
    TextView selectedCountText;
    @ViewInject(id = R.id.btn_batch_collection_activity)
    Button batchCollectionActivityButton;


    /**
     * A new dialog is created on each fetch and this field keeps only the newest; each exit path
     * of a fetch dismisses it if it is showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Replaced by a new MineRadioAdapter each time a grid is shown; the batch code reads and
     * changes the selection flags on its items.
     */
    private MineRadioAdapter adapter;
    // 地址数据集合
    private ArrayList<OpenListData> dataList = new ArrayList<>();
    /**
     * List that grid taps index when dataList has exactly one item. showAddressList points it at
     * the same list object as dataList whenever a result has other than one item, and also in the
     * single-item last-level and fallback grid branches.
     */
    private ArrayList<OpenListData> lastDataList = new ArrayList<>();
    // 数据表格适配器
    private ChooseDoorplateTableAdapter tableAdapter = null;
    // 地址选中集合
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> selectedMap = new HashMap<>();
    /**
     * Item last tapped in the grid outside batch mode; set by click and by itemClickListener
     * before navigating.
     */
    private OpenListData currentData;
    /**
     * isBatch and isOpenBatch are set together by the batch button and by onActivityResult;
     * isBatch decides whether a grid tap toggles a selection or navigates.
     */
    private boolean isBatch = false;
    private boolean isOpenBatch = false;
    /**
     * Taken from the "type" extra and sent to the server and the adapter; 1 opens personnel, 2
     * houses, 3 units, and any other value makes every navigation path start nothing.
     */
    private int type = 0;
    //批量选取
    private boolean isSelectAll = false;
    /**
     * Number of selected items, changed by select-all and by single taps in batch mode and reset
     * to 0 when batch mode closes or the batch screen returns; the batch-collect button does
     * nothing while it is 0.
     */
    private int selectCount = 0;

    /**
     * Parent id from the "m_systemid" extra; its children are loaded at start, on refresh, on
     * retry and after the batch screen returns.
     */
    private String parentid = "";
    /**
     * Only the value "1" makes onCreate start the first load.
     */
    private String flag = "";
    /**
     * Name of the single child passed through by the automatic step; while it stays empty a
     * one-item last-level result is shown in the table list, otherwise in the grid with this as
     * its title.
     */
    private String parentnames = "";
    private String data_name = "";
    /**
     * ids and isdel come from the "idbzdz" and "sfsc" extras and are forwarded when the title is
     * tapped; ids must then parse as an int.
     */
    private String ids = "";
    private String isdel = "";
    /**
     * Becomes true once a one-item last-level result is shown and is not set back to false here;
     * from then on a tap on a single shown item navigates to the target screen instead of opening
     * DoorplateThridActivity.
     */
    private boolean islast = false;
    private boolean fromGa = false;
    private String lastname = "";
    /**
     * True until the first non-empty result has been shown, and again after a retry; only while it
     * is true can a single non-last child be stepped through automatically.
     */
    private boolean isFirst = true;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorplate_list);

        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // List rows are handled by onListItemClick, grid items by click and itemClickListener.
        dataListView.setOnItemClickListener(this::onListItemClick);
        gridViewTitle.setOnClickListener(this);
        addressQuestionFab.setOnClickListener(this);
        batchCollectionButton.setOnClickListener(this);
        batchCollectionActivityButton.setOnClickListener(this);

        backButton.setText(R.string.back_name);
        titleText.setText("选择地址");

        Intent intent = this.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                // When extras exist, each missing string key yields null and a missing "type"
                // yields 0, replacing the field defaults.
                parentid = intent.getExtras().getString("m_systemid");
                type = intent.getExtras().getInt("type");
                flag = intent.getExtras().getString("flag");
                data_name = intent.getExtras().getString("title");
                ids = intent.getExtras().getString("idbzdz");
                isdel = intent.getExtras().getString("sfsc");
            }
        }

        //地址控件风格改变
        dataListView.setPullLoadEnable(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10 , 3));
        // The adapter starts on the empty dataList, so the grid stays empty until the first fetch
        // fills it; it receives both click and itemClickListener.
        adapter = new MineRadioAdapter(data_name, type, this::click, itemClickListener);
        recyclerView.setAdapter(adapter);
        adapter.setItems(dataList, false);
        adapter.setOnItemClickListener(itemClickListener);

        //设置全选
        selectAllText.setOnClickListener(v -> {
            if (adapter == null) return;

            if (!isSelectAll) { // 改为全选

                // Only items whose dzyslx is "60" get selected; selectCount is set to how many
                // items are then selected. Example: 8 items with 5 of them "60" and none picked by
                // hand gives selectCount 5.
                int size = adapter.getItems().size();
                int selected = 0;
                for (int i = 0; i < size; ++i) {
                    // An item with a null dzyslx is not selected here.
                    if ("60".equals(adapter.getItems().get(i).getDzyslx())) {
                        adapter.getItems().get(i).setSelect(true);
                    }
                    if (adapter.getItems().get(i).isSelect()) {
                        ++selected;
                    }
                }
                selectCount = selected;
                selectAllText.setText("取消全选");
                selectAllIcon.setImageResource(R.drawable.batch_5);
                isSelectAll = true;
            } else {
                // 取消全选
                int size = adapter.getItems().size();
                for (int i = 0; i < size; ++i) {
                    if (adapter.getItems().get(i).isSelect()) {
                        adapter.getItems().get(i).setSelect(false);
                    }
                }
                // Clearing select-all resets the count to 0, including any items the user picked
                // by hand.
                selectCount = 0;
                selectAllText.setText("全选");
                selectAllIcon.setImageResource(R.drawable.batch_4);
                isSelectAll = false;
            }
            // Redraws the items so their selection marks match the flags just set; the label is
            // then rebuilt from selectCount.
            adapter.notifyDataSetChanged();
            onSelectedCountChanged(selectCount);
            selectedCountText.setText("已选中地址：" + selectCount + "个");


        });

        //根据传过来的信息，作的相应处理,判断是否选择完成了
        if (flag.equals("1")) {
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(data_name);
            loadAddressList(parentid);
        }

    }

    /**
     * 收集地址列表
     */
    public void loadAddressList(String parentId) {
        // The network is checked before every load; when offline a toast is shown and the list on
        // screen is left unchanged.
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            fetchChildAddresses(parentId);
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }

    /**
     * 获取当前aid 下的子地址信息
     * aid 父id
     */
    public void fetchChildAddresses(String aid){

        try {
            // Each call builds a new dialog; showAddressList dismisses the current one before an
            // automatic step calls back in here, so the older one is not left on screen.
            loadingDialog = LoadingDialog.create(this, true);// 初始化请求包dialog
            loadingDialog.show();// 显示请求包

            JSONObject jsonObject = new JSONObject();
            // fromGa is set only by the retry choice in the address-question dialog. Once set, every
            // later fetch sends fromga "1".
            if (fromGa) {
                jsonObject.put("fromga", "1");
            }
            // type goes out as a string, e.g. type 2 is sent as "2".
            jsonObject.put("type", String.valueOf(type));
            jsonObject.put("parentid", aid);
            // User id and token are read from preferences on every call, so a changed login is
            // used by the next request.
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String urlPath = "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html";
            // When the stored base URL contains that literal, the path is put after
            // VanaUtils.baseUrl; otherwise after VanaUtils.fallbackBaseUrl.
            if (baseUrl.contains("拍拍采")) {
                urlPath = VanaUtils.baseUrl+urlPath;
            } else {
                urlPath = VanaUtils.fallbackBaseUrl+urlPath;
            }

            // The body is parsed as a ServerResponse holding a list of VanaQRCode; the request is
            // tagged with the application instance.
            OkGo.<ServerResponse<List<VanaQRCode>>>post(urlPath)
                    .tag(VApplication.getInstances())
                    .upJson(jsonObject)
                    .execute(new ResponseCallback<ServerResponse<List<VanaQRCode>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<VanaQRCode>>> response) {
                            // A null response skips all handling and only reaches the dismiss at
                            // the end.
                            if (response != null) {
                                // Only code 200 is treated as success; any other code goes to
                                // handleApiError with the server's code and msg.
                                if (response.body().code == 200) {
                                    ArrayList<OpenListData> items = new ArrayList<>();
                                    List<VanaQRCode> data = response.body().result;
                                    if (data != null && data.size() > 0) {
                                        for (int i = 0; i < data.size(); i++) {
                                            OpenListData temp = new OpenListData();
                                            temp.setDataid(data.get(i).getSystemid());
                                            temp.setDataname(data.get(i).getDzmc());
                                            temp.setIslast(data.get(i).getIslast());
                                            // idbzdz is stored as text; the navigation paths turn
                                            // it back into an Integer with Integer.valueOf.
                                            temp.setIdbzdz(String.valueOf(data.get(i).getIdbzdz()));
                                            temp.setSfsc(data.get(i).getSfsc());
                                            temp.setSfcjfw(data.get(i).getSfcjfw());
                                            temp.setDzyslx(data.get(i).getDzyslx());
                                            temp.setCjrs(data.get(i).getCjrs());

                                            // 只有实有房屋才显示
                                            if (type == 2 && data.get(i).getDzyslx() != null) {
                                                if (data.get(i).getDzyslx().equals("60")) {
                                                    batchCollectionButton.setVisibility(View.VISIBLE);
                                                }
                                            }
                                            // Items keep the server's order, so a grid position
                                            // maps straight to the same index in the result.
                                            items.add(temp);
                                        }

                                        // isFirst is cleared after showAddressList, so a single
                                        // child from a later fetch is shown on screen and does not
                                        // start another automatic step down.
                                        showAddressList(items);
                                        isFirst = false;

                                        // Dismissing here and again below does no harm, because
                                        // each dismiss first checks isShowing.
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        // An empty or null result shows an empty list in a new
                                        // adapter with no click callback, shows the no-data view,
                                        // and hides the table list.
                                        adapter = new MineRadioAdapter(data_name, type, null, itemClickListener);
                                        // A new adapter with a null click callback replaces the
                                        // old one, so the previous grid items disappear.
                                        recyclerView.setAdapter(adapter);
                                        dataList = items;
                                        adapter.setItems(dataList, false);
                                        updateEmptyView();
                                        dataListView.setVisibility(View.GONE);
                                        gridViewTitle.setVisibility(View.VISIBLE);
                                        gridViewTitle.setText(data_name);

                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }


                                } else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }


                            // Final dismiss covers the non-200 and null-response paths, which do
                            // not dismiss above.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<VanaQRCode>>> response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // On a transport failure the toast shows the exception's message, and
                            // the list on screen is left as it was.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 地址空布局显示
     */
    private void updateEmptyView() {
        // The no-data view is shown when dataList is null or empty and hidden otherwise.
        if (dataList != null && dataList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    //地址点击事件
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = null;
        // The list reports positions one higher than the dataList index, e.g. position 1 reads
        // dataList.get(0).
        int newPosition = position - 1;
        if (type == 1) {
            intent = new Intent(this, PersonnelActivity.class);// 人口
        } else if (type == 2) {
            intent = new Intent(this, ActualHouseActivity.class);// 实有房屋
        } else if (type == 3) {
            intent = new Intent(this, ActualUnitActivity.class);// 实有单位（场所）
        }

        if (intent != null) {
            intent.putExtra("addressid", dataList.get(newPosition).getDataid());
            intent.putExtra("addressdata", dataList.get(newPosition).getDataname());
            // idbzdz goes out as an Integer parsed from the stored text; text that is not a number
            // throws NumberFormatException here.
            intent.putExtra("idbzdz", Integer.valueOf(dataList.get(newPosition).getIdbzdz()));
            // A missing sfsc is sent as "2".
            intent.putExtra("sfsc", dataList.get(newPosition).getSfsc() == null ? "2" : dataList.get(newPosition).getSfsc());
            startActivity(intent);
        }

    }

    /**
     * 跳转到人口，房屋，单位
     */
    private void navigateToNext(OpenListData data) {
        // Sends the same extras as onListItemClick but takes them from the given item, and for
        // type 2 also adds "dataname".
        Intent intent = null;
        if (type == 1) {
            intent = new Intent(this, PersonnelActivity.class);// 人口
        } else if (type == 2) {
            intent = new Intent(this, ActualHouseActivity.class);// 实有房屋
            intent.putExtra("dataname", data.getDataname());
        } else if (type == 3) {
            intent = new Intent(this, ActualUnitActivity.class);// 实有单位（场所）
        }

        if (intent != null) {
            intent.putExtra("addressid", data.getDataid());
            intent.putExtra("addressdata", data.getDataname());
            intent.putExtra("idbzdz", Integer.valueOf(data.getIdbzdz()));
            intent.putExtra("sfsc", data.getSfsc() == null ? "2" : data.getSfsc());
            startActivity(intent);
        }
    }

    /**
     * 地址显示控制
     */
    private void showAddressList(ArrayList<OpenListData> list){

        // lastDataList keeps the previous list when the new one has exactly one item, unless a
        // branch below sets it.
        dataList = list;
        if (dataList.size() != 1) {
            lastDataList = dataList;
        }

        // A single child that is not the last level, on the first load only, is walked through
        // automatically: its name becomes parentnames and its own children are fetched at once, so
        // the user never sees a one-item screen. Clearing isFirst after this call stops the descent
        // after one step.
        if (dataList != null && dataList.size() == 1 && "0".equals(dataList.get(0).getIslast()) && isFirst) {
            // 单下一级时继续往下走
            parentnames = dataList.get(0).getDataname();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            fetchChildAddresses(dataList.get(0).getDataid());
        } else if (dataList != null && dataList.size() > 1) {
            adapter = new MineRadioAdapter(data_name, type, this::click, itemClickListener);
            recyclerView.setAdapter(adapter);
            adapter.setItems(dataList, false);
            dataListView.setVisibility(View.GONE);
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(data_name);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if (dataList != null && dataList.size() == 1
                && "1".equals(dataList.get(0).getIslast())) {

            //判断是否最后一级
            islast = true;
            lastDataList = dataList;
            // An empty parentnames means no automatic step took place, so the single item is shown
            // in the table list; otherwise it goes into the grid under the stepped-through name.
            if (parentnames.equals("")) {
                tableAdapter = new ChooseDoorplateTableAdapter(
                        this, dataListView, dataList);
                dataListView.setAdapter(tableAdapter);
                dataListView.setPullLoadEnable(false);
                dataListView.setPullRefreshEnable(false);
                dataListView.setVisibility(View.VISIBLE);
                gridViewTitle.setVisibility(View.GONE);
                dataGridView.setVisibility(View.GONE);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            } else {
                // Every occurrence of the parent name is cut from the child's name, e.g.
                // parentnames "Block 3" and child "Block 3 Room 2" leaves " Room 2".
                if (dataList.get(0).getDataname().contains(parentnames)) {
                    dataList.get(0).setDataname(dataList.get(0).getDataname()
                            .replace(parentnames, ""));
                }
                adapter = new MineRadioAdapter(data_name, type, this::click, itemClickListener);
                recyclerView.setAdapter(adapter);
                adapter.setItems(dataList, false);
                dataListView.setVisibility(View.GONE);
                gridViewTitle.setVisibility(View.VISIBLE);
                gridViewTitle.setText(parentnames);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        } else if (dataList != null && dataList.size() == 1
                && dataList.get(0).getIslast() == null) {
            tableAdapter = new ChooseDoorplateTableAdapter(this,
                    dataListView, dataList);
            dataListView.setAdapter(tableAdapter);
            dataListView.setPullLoadEnable(false);
            dataListView.setPullRefreshEnable(false);
            dataListView.setVisibility(View.VISIBLE);
            gridViewTitle.setVisibility(View.GONE);
            dataGridView.setVisibility(View.GONE);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        } else if (dataList.get(0).getIslast().equals("1")) {
            if (currentData != null) {
                navigateToNext(currentData);
            } else {

                tableAdapter = new ChooseDoorplateTableAdapter(this,
                        dataListView, dataList);
                dataListView.setAdapter(tableAdapter);
                dataListView.setPullLoadEnable(false);
                dataListView.setPullRefreshEnable(false);
                dataListView.setVisibility(View.VISIBLE);
                gridViewTitle.setVisibility(View.GONE);
                dataGridView.setVisibility(View.GONE);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

        } else {
            lastDataList = dataList;
            adapter = new MineRadioAdapter(data_name, type, this::click, itemClickListener);
            recyclerView.setAdapter(adapter);
            adapter.setItems(dataList, false);
            dataListView.setVisibility(View.GONE);
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(data_name);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Runs after every branch; in the automatic-step branch the one-item list hides the
        // no-data view until the next result arrives.
        updateEmptyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_tv:

                finish();
                break;
            case R.id.data_gridView_title://点击标题进入人口，房屋，单位
                // An empty title is ignored; otherwise the target screen opens for the parent
                // address from the starting Intent, not for a tapped item.
                if (!gridViewTitle.getText().toString().equals("")) {
                    if (type == 1) {
                        intent = new Intent(this, PersonnelActivity.class);// 人口
                    } else if (type == 2) {
                        intent = new Intent(this, ActualHouseActivity.class);// 实有房屋
                    } else if (type == 3) {
                        intent = new Intent(this, ActualUnitActivity.class);// 实有单位（场所）
                    }
                    if (intent != null) {
                        intent.putExtra("addressid", parentid);
                        intent.putExtra("addressdata", data_name);
                        intent.putExtra("idbzdz", Integer.valueOf(ids));
                        intent.putExtra("sfsc", isdel);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.refresh_btn://刷新按钮
                // Refresh reloads the same parent, subject to the network check in
                // loadAddressList.
                loadAddressList(parentid);
                break;

            case R.id.fab_address_question://地址问题按钮
                // 自定义对话框
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                View dialogView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
                dialog.setView(dialogView, 0, 0, 0, 0);
                dialog.setCancelable(false);
                dialog.show();
                // The dialog takes five sixths of the screen width, e.g. 1080 px gives 1080 - 180
                // = 900 px.
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = screenWidth - screenWidth / 6;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                dialog.getWindow().setAttributes(params);
                // 自定义按钮
                Button splashLeft = (Button) dialogView.findViewById(R.id.splash_dialog_left);
                Button splashRight = (Button) dialogView.findViewById(R.id.splash_dialog_right);
                ((TextView) dialogView.findViewById(R.id.tv_dialog_title)).setText("地址显示不全 ?");
                splashLeft.setText("重新搜索");
                splashRight.setText("取消");
                splashLeft.setOnClickListener(view -> {
                    dialog.dismiss();
                    // Clearing only happens with more than one item; since lastDataList is then
                    // the same list object, it is emptied too.
                    if (dataList != null && dataList.size() > 1) {
                        dataList.clear();
                        adapter = new MineRadioAdapter(data_name, type, this::click, itemClickListener);
                        recyclerView.setAdapter(adapter);
                        adapter.setItems(dataList, false);
                    }
                    // Resetting isFirst lets a single-child result step down automatically again;
                    // fromGa adds fromga to the retry request and to every later one.
                    isFirst = true;
                    fromGa = true;
                    loadAddressList(parentid);
                });

                splashRight.setOnClickListener(view -> dialog.dismiss());
                break;
            case R.id.btn_batch_collection:
                // 批量采集
                isOpenBatch = !isOpenBatch;
                if (isOpenBatch) {
                    batchCollectionButton.setText("取消采集");
                    bottomLayout.setVisibility(View.VISIBLE);
                    isBatch = true;
                } else {
                    batchCollectionButton.setText("批量采集");
                    bottomLayout.setVisibility(View.INVISIBLE);
                    isBatch = false;
                    selectCount = 0;
                    for (int i = 0; i < adapter.getItems().size(); ++i) {
                        adapter.getItems().get(i).setSelect(false);
                    }
                    selectedCountText.setText("已选中地址：0个");
                    isSelectAll = false;
                    selectAllText.setText("全选");
                    selectAllIcon.setImageResource(R.drawable.batch_4);
                    onSelectedCountChanged(0);
                }
                // The adapter's select mode is 1 while batch mode is open and 0 otherwise.
                adapter.setSelectMode(isOpenBatch ? 1 : 0);
                break;

            case R.id.btn_batch_collection_activity:
                // With nothing selected the press is ignored and no screen opens.
                if (selectCount == 0) return;
                // 批量采集页面
                ArrayList<String> idbzdzList = new ArrayList<>();
                ArrayList<String> addressdataList = new ArrayList<>();
                ArrayList<String> addressidList = new ArrayList<>();

                // Items are walked from last to first, so the lists come out in reverse grid
                // order, e.g. with items 0 and 2 of four selected they hold item 2 then item 0;
                // the three lists are filled together so one index always names one address.
                for (int i = adapter.getItems().size(); i > 0; --i) {
                    OpenListData data = adapter.getItems().get(i - 1);
                    if (data.isSelect()) {
                        idbzdzList.add(data.getIdbzdz());
                        addressdataList.add(data.getDataname());
                        addressidList.add(data.getDataid());
                    }
                }
                if (addressdataList.size() > 0) {
                    Intent date = new Intent(this, AddCollectionHouseActivity.class);
                    date.putStringArrayListExtra("addressidList", addressidList);
                    date.putStringArrayListExtra("addressdataList", addressdataList);
                    date.putStringArrayListExtra("idbzdzList", idbzdzList);
                    // Request code 200 is what onActivityResult checks to reload and reset batch
                    // mode.
                    startActivityForResult(date,200);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reset runs for any resultCode, but only for type 2; isFirst is already false, so a
        // one-item result is not stepped through automatically, and the reload keeps sending
        // fromga if a retry set it.
        if (requestCode == 200 && type == 2) {
            fetchChildAddresses(parentid);
            selectCount = 0;
            selectAllIcon.setImageResource(R.drawable.batch_4);
            selectAllText.setText("全选");
            selectedCountText.setText("");
            bottomLayout.setVisibility(View.INVISIBLE);
            batchCollectionButton.setText("批量采集");
            isOpenBatch = false;
            isSelectAll = false;
            isBatch = false;
            // Select mode goes back to 0 because isOpenBatch was just set to false.
            adapter.setSelectMode(isOpenBatch ? 1 : 0);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from outliving the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void click(View view) {
        // The view's tag is cast to an int and used as the item position.
        int position = (int) view.getTag();
        currentData = new OpenListData();
        // With a single shown item, the tapped entry is read from lastDataList instead of
        // dataList.
        if (dataList.size() == 1) {
            if (islast) {
                currentData = lastDataList.get(position);
                navigateToNext(currentData);
            }else {
                currentData = lastDataList.get(position);
                Intent intent = new Intent(this, DoorplateThridActivity.class);
                intent.putExtra("m_systemid", lastDataList.get(position).getDataid());
                intent.putExtra("title", lastDataList.get(position).getDataname());
                intent.putExtra("type", type);
                intent.putExtra("flag", "1");
                intent.putExtra("idbzdz", lastDataList.get(position).getIdbzdz());
                intent.putExtra("sfsc", lastDataList.get(position).getSfsc());
                startActivity(intent);
            }
        } else {
            currentData = dataList.get(position);
            if ("1".equals(currentData.getIslast())) {
                navigateToNext(currentData);
            } else {
                Intent intent = new Intent(this, DoorplateThridActivity.class);
                // After a multi-item result, lastDataList is the same list object as dataList, so
                // the same position names the tapped item.
                intent.putExtra("m_systemid", lastDataList.get(position).getDataid());
                intent.putExtra("title", lastDataList.get(position).getDataname());
                intent.putExtra("type", type);
                intent.putExtra("flag", "1");
                intent.putExtra("idbzdz", lastDataList.get(position).getIdbzdz());
                intent.putExtra("sfsc", lastDataList.get(position).getSfsc());
                startActivity(intent);
            }
        }
    }

    /**
     * Handles item taps: in batch mode it toggles the item's selection, otherwise it navigates the
     * same way as click.
     */
    private MineRadioAdapter.OnRadioItemClickListener itemClickListener = new MineRadioAdapter.OnRadioItemClickListener() {
        /**
         * 处理地址点击事件
         */
        @Override
        public void onItemClick(int position, List<OpenListData> items) {

            // 批量模式
            if (isBatch) {
                // items is the list passed in by the adapter, and its selection flags are changed
                // in place.
                OpenListData temp = items.get(position);
                if (!temp.isSelect()) {
                    ++selectCount;
                    temp.setSelect(true);
                    // select-all turns on once the count reaches the number of items whose
                    // dzyslx is "60", the items the select-all button selects.
                    int selectable = 0;
                    for (OpenListData it : items) {
                        if ("60".equals(it.getDzyslx())) ++selectable;
                    }
                    // Example: with three "60" items, the third selected item brings the count to
                    // 3 and turns select-all on.
                    if (selectCount == selectable) {
                        isSelectAll = true;
                        selectAllText.setText("取消全选");
                        selectAllIcon.setImageResource(R.drawable.batch_5);
                    }
                } else {
                    // 进行选中状态的反转
                    temp.setSelect(false);
                    --selectCount;
                    isSelectAll = false;
                    selectAllText.setText("全选");
                    selectAllIcon.setImageResource(R.drawable.batch_4);
                }
                onSelectedCountChanged(selectCount);
                selectedCountText.setText("已选中地址：" + selectCount + "个");
                adapter.notifyDataSetChanged();
            } else {

                // Outside batch mode, the tap follows the same rules as click, using the position
                // given by the adapter.
                currentData = new OpenListData();
                if (dataList.size() == 1) {

                    if (islast) {
                        currentData = lastDataList.get(position);
                        navigateToNext(currentData);
                    } else {
                        currentData = lastDataList.get(position);
                        Intent intent = new Intent(DoorplateChildActivity.this, DoorplateThridActivity.class);
                        intent.putExtra("m_systemid", lastDataList.get(position).getDataid());
                        intent.putExtra("title", lastDataList.get(position).getDataname());
                        intent.putExtra("type", type);
                        intent.putExtra("flag", "1");
                        intent.putExtra("idbzdz", lastDataList.get(position).getIdbzdz());
                        intent.putExtra("sfsc", lastDataList.get(position).getSfsc());
                        startActivity(intent);
                    }

                } else {
                    currentData = dataList.get(position);
                    if ("1".equals(currentData.getIslast())) {
                        navigateToNext(currentData);
                    } else {
                        Intent intent = new Intent(DoorplateChildActivity.this, DoorplateThridActivity.class);
                        intent.putExtra("m_systemid", lastDataList.get(position).getDataid());
                        intent.putExtra("title", lastDataList.get(position).getDataname());
                        intent.putExtra("type", type);
                        intent.putExtra("flag", "1");
                        intent.putExtra("idbzdz", lastDataList.get(position).getIdbzdz());
                        intent.putExtra("sfsc", lastDataList.get(position).getSfsc());
                        startActivity(intent);
                    }
                }
            }
        }
    };

    private void onSelectedCountChanged(int count) {

    }
}
