/*
 * Shows one level of a doorplate address tree: it takes a parent address id and an address type
 * from the launching intent, posts them to the server, and lists the child addresses that come
 * back. showAddressList picks the view for the result. Most results go to a three-column grid
 * through MineRadioAdapter, and some single-row results go to the XListView through
 * ChooseDoorplateTableAdapter. It also sets dataList, currentList and singleLastMode, which the
 * click handlers read later. A click either opens DoorplateFourActivity for the next level or, for
 * a row marked last, the person, house or unit page chosen by the address type. For house results
 * containing kind "60" rows, batch mode lets several rows be selected and sent together to
 * AddCollectionHouseActivity, whose return reloads the list and resets the selection.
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
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：门牌地址页面，第3级别
 */
public class DoorplateThridActivity extends BaseActivity implements View.OnClickListener, RecGridViewAdapter.ItemClickListener {

    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout noDataLayout;
    @ViewInject(id = R.id.refresh_btn)
    Button refreshButton;
    @ViewInject(id = R.id.data_listView)
    XListView dataListView;
    @ViewInject(id = R.id.data_gridView_title)
    TextView gridViewTitle;
    @ViewInject(id = R.id.data_gridView)
    GridView dataGridView;
    @ViewInject(id = R.id.fab_address_question)
    FloatingActionButton questionFab;
    @ViewInject(id = R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.btn_batch_collection)
    Button batchCollectionButton;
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

    @ViewInject(id = R.id.back_time_img)
    TextView backButton;
    @ViewInject(id = R.id.setting_activity_title)
    TextView titleView;
    /**
     * Replaced by a new instance on most reloads, so handlers read rows through this field at
     * click time rather than keeping an old reference.
     */
    private MineRadioAdapter adapter;
    /**
     * Row last clicked outside batch mode; showAddressList's islast "1" branch opens it directly
     * when it is set.
     */
    private OpenListData currentItem;
    /**
     * Rows of the latest response; each load replaces the list instead of merging into it.
     */
    private ArrayList<OpenListData> dataList = new ArrayList<>();
    /**
     * Index source for the single-row click path; showAddressList leaves it unchanged only for a
     * single row with a null islast, so then it still holds the previous list.
     */
    private ArrayList<OpenListData> currentList = new ArrayList<>();
    private ChooseDoorplateTableAdapter tableAdapter = null;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();
    private LoadingDialog loadingDialog;
    /**
     * batchMode and batchState move together: true with 1, false with 0, and batchState is what
     * adapter.setSelectMode receives.
     */
    private boolean batchMode = false;
    private int batchState = 0;
    private boolean allSelected = false;
    private int selectedCount = 0;
    private String parentId = "";
    private String flag = "";
    private String keyword = "";
    private int addressType;
    private String title = "";
    private String addressIdCode = "";
    private String deletableFlag = "";
    /**
     * Set when a single row marked last arrives; the click paths then open the address page for
     * that row instead of another doorplate level.
     */
    private boolean singleLastMode = false;
    /**
     * Turned on by onRetrySearch; from then on every request, including refresh and the reload
     * after batch collection, sends fromga "1".
     */
    private boolean fromGa = false;
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorplate_list);
        backButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // List rows go to onListItemClick, while grid taps come back through click and
        // itemClickListener, both handed to MineRadioAdapter below.
        dataListView.setOnItemClickListener(this::onListItemClick);
        gridViewTitle.setOnClickListener(this);
        questionFab.setOnClickListener(this);
        batchCollectionButton.setOnClickListener(this);
        batchCollectionActivityButton.setOnClickListener(this);
        backButton.setText(R.string.back_name);
        titleView.setText("选择地址");
        final Intent intent = getIntent();
        // Without extras the fields keep their defaults (parentId "", type 0, flag ""), and
        // loadInitialData then makes no request because flag is not "1".
        final Bundle bundle = null != intent ? intent.getExtras() : null;
        if (null != intent && null != bundle) {
            parentId = bundle.getString("m_systemid");
            addressType = bundle.getInt("type");
            flag = bundle.getString("flag");
            title = bundle.getString("title");
            addressIdCode = bundle.getString("idbzdz");
            deletableFlag = bundle.getString("sfsc");
        }
        dataListView.setPullLoadEnable(false); // 禁止上拉加载更多
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 3));
        // itemClickListener is a field initializer, which Java runs during construction before
        // onCreate, so the adapter receives a non-null listener here.
        adapter = new MineRadioAdapter(title, addressType, this::click, itemClickListener);
        recyclerView.setAdapter(adapter);
        // The grid starts empty and is filled when the server response reaches showAddressList.
        adapter.setItems(dataList, false);
        adapter.setOnItemClickListener(itemClickListener);
        selectAllText.setOnClickListener(view -> toggleSelectAll(view));
        loadInitialData();
    }

    private void toggleSelectAll(View view) {
        if (adapter == null) return;
        // Select-all marks only rows whose dzyslx is "60", then counts every selected row.
        // Example: 5 rows, 3 of kind "60", none selected yet, gives selectedCount 3.
        if (!allSelected) { // 全选
            final int size = adapter.getItems().size();
            int selectedNumber = 0;
            for (int i = 0; i < size; i++) {
                if ("60".equals(((OpenListData) adapter.getItems().get(i)).getDzyslx())) {
                    ((OpenListData) adapter.getItems().get(i)).setSelect(true);
                }
                if (((OpenListData) adapter.getItems().get(i)).isSelect()) selectedNumber++;
            }
            selectedCount = selectedNumber;
            selectAllText.setText("取消全选");
            selectAllIcon.setImageResource(R.drawable.batch_5);
            allSelected = true;
        } else { // 取消全选
            // Deselecting clears every row's mark whatever its kind, so the count drops straight
            // to zero.
            final int size = adapter.getItems().size();
            for (int i = 0; i < size; i++) {
                if (((OpenListData) adapter.getItems().get(i)).isSelect()) {
                    ((OpenListData) adapter.getItems().get(i)).setSelect(false);
                }
            }
            selectedCount = 0;
            selectAllText.setText("全选");
            selectAllIcon.setImageResource(R.drawable.batch_4);
            allSelected = false;
        }
        // The adapter is redrawn before the count label so the marks and the label show the same
        // state.
        adapter.notifyDataSetChanged();
        onSelectedCountChanged(selectedCount);
        selectedCountText.setText("已选中地址：" + String.valueOf(selectedCount) + "个");
    }

    /**
     * 从服务端，请求下一级地址
     */
    private void loadInitialData() {
        // Children are requested only when the launching intent passed flag "1"; any other flag
        // leaves the empty grid and sends nothing.
        if (flag.equals("1")) {
            // 查询并打开后续地址的数据
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(title);
            loadAddresses(parentId);
        }
    }

    /**
     * 异步加载网络
     *
     * @param parentId 上级地址ID
     */
    public void loadAddresses(String parentId) {
        // When offline only a toast appears; no request is sent and no loading dialog is shown.
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            requestAddresses(parentId);
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }

    private void requestAddresses(String parentId) {
        try {
            // Each call creates a new dialog and stores it in the field, which both callbacks and
            // onDestroy dismiss.
            loadingDialog = LoadingDialog.create(this, true);
            loadingDialog.show();
            JSONObject jsonObject = new JSONObject();
            if (fromGa) {
                jsonObject.put("fromga", "1");
            }
            jsonObject.put("type", String.valueOf(addressType));
            jsonObject.put("parentid", parentId);
            // User id and token come from saved preferences and go in the JSON body with type and
            // parentid.
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            // If the saved COMMON_BASEURL preference contains the marker text, the request goes to
            // VanaUtils.baseUrl, otherwise to VanaUtils.fallbackBaseUrl, with the same path either
            // way; the request is tagged with the application instance.
            PostRequest postRequest = OkGo.post(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html").tag(VApplication.getInstances());
            postRequest.upJson(jsonObject).execute(new ResponseCallback<ServerResponse<List<VanaQRCode>>>() {
                @Override
                public void onSuccess(Response<ServerResponse<List<VanaQRCode>>> response) {
                    if (null != response) {
                        // Only code 200 builds rows; response.body() is read without a null check.
                        if (response.body().code == 200) {
                            ArrayList<OpenListData> contracts = new ArrayList<>();
                            List<VanaQRCode> result = response.body().result;
                            // An empty or null result rebuilds the grid with an empty list and
                            // shows the no-data view.
                            if (null != result && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    // Each server record becomes one OpenListData. idbzdz is
                                    // stored as text through String.valueOf, and the navigation
                                    // code later parses it back with Integer.valueOf.
                                    OpenListData contract = new OpenListData();
                                    contract.setDataid(result.get(i).getSystemid());
                                    contract.setDataname(result.get(i).getDzmc());
                                    contract.setIslast(result.get(i).getIslast());
                                    contract.setIdbzdz(String.valueOf(result.get(i).getIdbzdz()));
                                    contract.setSfsc(result.get(i).getSfsc());
                                    contract.setSfcjfw(result.get(i).getSfcjfw());
                                    contract.setDzyslx(result.get(i).getDzyslx());
                                    contract.setCjrs(result.get(i).getCjrs());
                                    // The batch button is only made visible here. Nothing in this
                                    // method hides it, so one kind "60" house row shows it for the
                                    // rest of this load path.
                                    if (addressType == 2) {
                                        if (null != result.get(i).getDzyslx() && result.get(i).getDzyslx().equals("60")) {
                                            batchCollectionButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    contracts.add(contract);
                                }
                                firstLoad = false;
                                showAddressList(contracts);
                                if (null != loadingDialog && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            } else {
                                // The empty-result grid adapter gets null instead of this::click,
                                // and dataList becomes the empty list, so updateEmptyView shows
                                // the no-data layout.
                                adapter = new MineRadioAdapter(title, addressType, null, itemClickListener);
                                recyclerView.setAdapter(adapter);
                                dataList = contracts;
                                adapter.setItems(dataList, false);
                                updateEmptyView();
                                dataListView.setVisibility(View.GONE);
                                gridViewTitle.setVisibility(View.VISIBLE);
                                gridViewTitle.setText(title);
                                if (null != loadingDialog && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } else {
                            // A non-200 code is passed to handleApiError and leaves the current
                            // rows and views as they were.
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                    // This final dismiss covers the non-200 and null-response paths; after the
                    // earlier dismiss calls, the isShowing check makes it do nothing.
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaQRCode>>> response) {
                    if (null != loadingDialog && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Network failures dismiss the dialog and show the exception message as a
                    // toast, leaving the list unchanged.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    private void updateEmptyView() {
        // Visibility depends only on dataList's size, not on whether the grid or the XListView is
        // the one shown.
        if (dataList != null && dataList.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 描述：列表项目点击事件
     */
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The reported position is treated as one past the dataList index, so position 1 reads
        // dataList.get(0).
        int intent_position = position - 1;
        Intent intent = null;
        if (addressType == 1) {
            // 人
            intent = new Intent(this, PersonnelActivity.class);
        } else if (addressType == 2) {
            // 房屋
            intent = new Intent(this, ActualHouseActivity.class);
        } else if (addressType == 3) {
            // 单位
            intent = new Intent(this, ActualUnitActivity.class);
        }
        if (null != intent) {
            intent.putExtra("addressid", dataList.get(intent_position).getDataid());
            intent.putExtra("addressdata", dataList.get(intent_position).getDataname());
            // idbzdz must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException on anything else, including "null".
            intent.putExtra("idbzdz", Integer.valueOf(dataList.get(intent_position).getIdbzdz()));
            // A missing sfsc is sent as "2".
            intent.putExtra("sfsc", dataList.get(intent_position).getSfsc() == null ? "2" : dataList.get(intent_position).getSfsc());
            startActivity(intent);
        }
    }

    /**
     * Type 1 opens the person page, 2 the house page and 3 the unit page; any other type value
     * starts nothing. The extras match onListItemClick's, taken from the given row.
     */
    private void openAddressPage(OpenListData data) {
        Intent intent = null;
        if (addressType == 1) {
            // 人
            intent = new Intent(this, PersonnelActivity.class);
        } else if (addressType == 2) {
            // 房屋
            intent = new Intent(this, ActualHouseActivity.class);
            // Only the house page also receives the row name under "dataname".
            intent.putExtra("dataname", data.getDataname());
        } else if (addressType == 3) {
            // 单位
            intent = new Intent(this, ActualUnitActivity.class);
        }
        if (null != intent) {
            intent.putExtra("addressid", data.getDataid());
            intent.putExtra("addressdata", data.getDataname());
            intent.putExtra("idbzdz", Integer.valueOf(data.getIdbzdz()));
            intent.putExtra("sfsc", data.getSfsc() == null ? "2" : data.getSfsc());
            startActivity(intent);
        }
    }

    private void showAddressList(ArrayList<OpenListData> contractsList) {
        dataList = contractsList;
        // A single-row result does not overwrite currentList here; the branches below decide
        // whether it is updated.
        if(dataList.size() != 1) {
            currentList = dataList;
        }
        // More than one row always goes to the grid, titled with the parent title.
        if (null != dataList && dataList.size() > 1) {
            adapter = new MineRadioAdapter(title, addressType, this::click, itemClickListener);
            recyclerView.setAdapter(adapter);
            adapter.setItems(dataList, false);
            dataListView.setVisibility(View.GONE);
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(title);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if (null != dataList && dataList.size() == 1 && "1".equals(dataList.get(0).getIslast())) {
            singleLastMode = true;
            currentList = dataList;
            if (keyword.equals("")) {
                tableAdapter = new ChooseDoorplateTableAdapter(this, dataListView, dataList);
                dataListView.setAdapter(tableAdapter);
                dataListView.setPullLoadEnable(false); // 禁止上拉加载更多
                dataListView.setPullRefreshEnable(false);
                dataListView.setVisibility(View.VISIBLE);
                gridViewTitle.setVisibility(View.GONE);
                dataGridView.setVisibility(View.GONE);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                adapter = new MineRadioAdapter(title, addressType, this::click, itemClickListener);
                recyclerView.setAdapter(adapter);
                adapter.setItems(dataList, false);
                dataListView.setVisibility(View.GONE);
                gridViewTitle.setVisibility(View.VISIBLE);
                gridViewTitle.setText(keyword);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else if (null != dataList && dataList.size() == 1 && dataList.get(0).getIslast() == null) {
            tableAdapter = new ChooseDoorplateTableAdapter(this, dataListView, dataList);
            dataListView.setAdapter(tableAdapter);
            dataListView.setPullLoadEnable(false); // 禁止上拉加载更多
            dataListView.setPullRefreshEnable(false);
            dataListView.setVisibility(View.VISIBLE);
            gridViewTitle.setVisibility(View.GONE);
            dataGridView.setVisibility(View.GONE);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if (dataList.get(0).getIslast().equals("1")) {
            if (currentItem != null) {
                openAddressPage(currentItem);
            } else {
                tableAdapter = new ChooseDoorplateTableAdapter(this, dataListView, dataList);
                dataListView.setAdapter(tableAdapter);
                dataListView.setPullLoadEnable(false); // 禁止上拉加载更多
                dataListView.setPullRefreshEnable(false);
                dataListView.setVisibility(View.VISIBLE);
                gridViewTitle.setVisibility(View.GONE);
                dataGridView.setVisibility(View.GONE);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            currentList = dataList;
            adapter = new MineRadioAdapter(title, addressType, this::click, itemClickListener);
            recyclerView.setAdapter(adapter);
            adapter.setItems(dataList, false);
            dataListView.setVisibility(View.GONE);
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(title);
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        // Runs after whichever branch was taken, so the no-data layout always follows the new
        // dataList.
        updateEmptyView();
    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.back_time_img:
                finish();
                break;
            case R.id.refresh_btn:
                loadAddresses(parentId);
                break;
            case R.id.data_gridView_title:
                // Tapping the title opens the page for the parent address itself, using the id,
                // title, idbzdz and sfsc from the launching intent; nothing happens while the
                // title text is empty.
                if (!gridViewTitle.getText().toString().equals("")) {
                    i = null;
                    if (addressType == 1) {
                        // 人
                        i = new Intent(this, PersonnelActivity.class);
                    } else if (addressType == 2) {
                        // 房屋
                        i = new Intent(this, ActualHouseActivity.class);
                    } else if (addressType == 3) {
                        // 单位
                        i = new Intent(this, ActualUnitActivity.class);
                    }
                    if (null != i) {
                        i.putExtra("addressid", parentId);
                        i.putExtra("addressdata", title);
                        // addressIdCode must parse as an integer, or Integer.valueOf throws.
                        i.putExtra("idbzdz", Integer.valueOf(addressIdCode));
                        i.putExtra("sfsc", deletableFlag);
                        startActivity(i);
                    }
                }
                break;
            case R.id.fab_address_question:
                AlertDialog builder = new AlertDialog.Builder(this).create();
                View contentView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
                builder.setView(contentView, 0, 0, 0, 0);
                builder.setCancelable(false);
                builder.show();
                // The dialog is five-sixths of the screen width; on a 1080-pixel screen it is 1080
                // - 180 = 900 pixels wide, with its height wrapping the content.
                int width = getWindowManager().getDefaultDisplay().getWidth();
                WindowManager.LayoutParams params = builder.getWindow().getAttributes();
                params.width = width - (width / 6);
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                builder.getWindow().setAttributes(params);
                Button btnLeft = contentView.findViewById(R.id.splash_dialog_left);
                Button btnRight = contentView.findViewById(R.id.splash_dialog_right);
                TextView dialogTitle = contentView.findViewById(R.id.tv_dialog_title);
                dialogTitle.setText("地址显示不全 ?");
                btnLeft.setText("重新搜索");
                btnRight.setText("取消");
                // The left button dismisses and re-queries with fromga set; the right button only
                // dismisses.
                btnLeft.setOnClickListener(v -> onRetrySearch(builder, v));
                btnRight.setOnClickListener(v -> dismissDialog(builder, v));
                break;
            case R.id.btn_batch_collection_activity:
                // With nothing selected the button does nothing and no page opens.
                if(selectedCount == 0){
                    return;
                }
                ArrayList<String> idbzdzList = new ArrayList<>();
                final ArrayList<String> addressdataList = new ArrayList<>();
                final ArrayList<String> addressidList = new ArrayList<>();
                // The walk runs from the last row to the first, so the lists come out in reverse
                // grid order. The three lists share each index, so entry i of idbzdzList,
                // addressdataList and addressidList describe the same row.
                for (int index = adapter.getItems().size(); index > 0; index--) {
                    if (((OpenListData) adapter.getItems().get(index - 1)).isSelect()) {
                        idbzdzList.add(((OpenListData) adapter.getItems().get(index - 1)).getIdbzdz());
                        addressdataList.add(((OpenListData) adapter.getItems().get(index - 1)).getDataname());
                        addressidList.add(((OpenListData) adapter.getItems().get(index - 1)).getDataid());
                    }
                }
                if (addressdataList.size() > 0) {
                    Intent intent = new Intent(this, AddCollectionHouseActivity.class);
                    intent.putStringArrayListExtra("addressidList", addressidList);
                    intent.putStringArrayListExtra("addressdataList", addressdataList);
                    intent.putStringArrayListExtra("idbzdzList", idbzdzList);
                    startActivityForResult(intent, 200); //设置请求码为200，当结果返回请求码为200时，代表从添加实有房屋页面返回
                }
                break;
            case R.id.btn_batch_collection:
                // 批量采集按钮
                batchState = batchState == 0 ? 1 : 0;
                if (batchState == 1) {
                    batchCollectionButton.setText("取消采集");
                    bottomLayout.setVisibility(View.VISIBLE);
                    batchMode = true;
                } else {
                    batchCollectionButton.setText("批量采集");
                    bottomLayout.setVisibility(View.INVISIBLE);
                    batchMode = false;
                    // Leaving batch mode resets the label, flags, selectedCount and the items'
                    // select marks, so re-entering batch mode starts from an empty selection.
                    selectedCount = 0;
                    for (int index = 0; index < adapter.getItems().size(); index++) {
                        ((OpenListData) adapter.getItems().get(index)).setSelect(false);
                    }
                    selectedCountText.setText("已选中地址：" + String.valueOf(0) + "个");
                    allSelected = false;
                    selectAllText.setText("全选");
                    selectAllIcon.setImageResource(R.drawable.batch_4);
                    onSelectedCountChanged(0);
                }
                // The adapter gets the new mode after either branch, so its selection display
                // follows the button.
                adapter.setSelectMode(batchState);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the grid only when more than one row is shown, then sets fromGa so this request and
     * every later one send fromga "1".
     */
    private void onRetrySearch(AlertDialog dialog, View view) {
        dialog.dismiss();
        if (null != dataList && dataList.size() > 1) {
            dataList.clear();
            adapter = new MineRadioAdapter(title, addressType, this::click, itemClickListener);
            recyclerView.setAdapter(adapter);
            adapter.setItems(dataList, false);
        }
        firstLoad = true;
        fromGa = true;
        loadAddresses(parentId);
    }

    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 当批量采集选择发生变化时回调方法
     */
    private void onSelectedCountChanged(int selectedCount) {
    }

    /**
     * 列表Item的点击事件，用于跳转至下一个Activity
     */
    private MineRadioAdapter.OnRadioItemClickListener itemClickListener = new MineRadioAdapter.OnRadioItemClickListener() {
        @Override
        public void onItemClick(int position, List<OpenListData> addressList) {
            // In batch mode a tap toggles the row's mark and the counters instead of navigating.
            if (batchMode) {
                OpenListData data = addressList.get(position);
                if (!data.isSelect()) {
                    selectedCount++;
                    data.setSelect(true);
                    // allSelected is set when the count reaches the number of "60" rows, the rows
                    // select-all marks.
                    int selectable = 0;
                    for (OpenListData item : addressList) {
                        if ("60".equals(item.getDzyslx())) selectable++;
                    }
                    if (selectedCount == selectable) {
                        allSelected = true;
                        selectAllText.setText("取消全选");
                        selectAllIcon.setImageResource(R.drawable.batch_5);
                    }
                } else {
                    // Removing any mark means the selection can no longer be complete, so
                    // allSelected and the select-all label are reset.
                    data.setSelect(false);
                    selectedCount--;
                    allSelected = false;
                    selectAllText.setText("全选");
                    selectAllIcon.setImageResource(R.drawable.batch_4);
                }
                onSelectedCountChanged(selectedCount);
                selectedCountText.setText("已选中地址：" + String.valueOf(selectedCount) + "个");
                adapter.notifyDataSetChanged();
            } else {
                currentItem = new OpenListData();
                // A single-row list is indexed through currentList. With singleLastMode set it
                // opens the address page; otherwise it opens the next doorplate level.
                if (dataList.size() == 1) {
                    if (singleLastMode) {
                        // 唯一项目需打开地址
                        currentItem = currentList.get(position);
                        openAddressPage(currentItem);
                    } else {
                        currentItem = currentList.get(position);
                        Intent intent = new Intent(DoorplateThridActivity.this, DoorplateFourActivity.class);
                        // These extras use the same keys this activity reads in onCreate. flag "1"
                        // is the value loadInitialData here needs before it sends a request.
                        intent.putExtra("m_systemid", currentList.get(position).getDataid());
                        intent.putExtra("title", currentList.get(position).getDataname());
                        intent.putExtra("type", addressType);
                        intent.putExtra("flag","1");
                        intent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                        intent.putExtra("sfsc", currentList.get(position).getSfsc());
                        startActivity(intent);
                    }
                } else {
                    // For multi-row results showAddressList sets currentList to dataList, so
                    // reading currentItem from dataList and the extras from currentList at the
                    // same position names the same row.
                    currentItem = dataList.get(position);
                    // getIslast can be null, as the single-item branch of showAddressList allows,
                    // so the comparison starts from "1" to keep the same routing without throwing.
                    if ("1".equals(currentItem.getIslast())) {
                        openAddressPage(currentItem);
                    } else {
                        Intent intent = new Intent(DoorplateThridActivity.this, DoorplateFourActivity.class);
                        intent.putExtra("m_systemid", currentList.get(position).getDataid());
                        intent.putExtra("title", currentList.get(position).getDataname());
                        intent.putExtra("type", addressType);
                        intent.putExtra("flag","1");
                        intent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                        intent.putExtra("sfsc", currentList.get(position).getSfsc());
                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return for request code 200 on the house type reloads
        // the rows and leaves batch mode.
        if(requestCode == 200 && addressType == 2) {// 从实有房屋采集页面返回后刷新界面
            requestAddresses(parentId);
            selectedCount = 0;
            selectAllIcon.setImageResource(R.drawable.batch_4);
            selectAllText.setText("全选");
            // The count label is emptied here, while the batch toggle writes a zero count instead.
            selectedCountText.setText("");
            bottomLayout.setVisibility(View.INVISIBLE);
            batchCollectionButton.setText("批量采集");
            batchState = 0;
            allSelected = false;
            batchMode = false;
            adapter.setSelectMode(batchState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still showing when the activity is destroyed.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void click(View v) {
        // The unboxing cast needs an Integer tag; any other tag type throws ClassCastException,
        // and a null tag throws NullPointerException.
        int position = (int) v.getTag();
        currentItem = new OpenListData();
        if (dataList.size() == 1) {
            if (singleLastMode) {
                currentItem = currentList.get(position);
                openAddressPage(currentItem);
            } else {
                currentItem = currentList.get(position);
                Intent intent = new Intent(DoorplateThridActivity.this, DoorplateFourActivity.class);
                intent.putExtra("m_systemid", currentList.get(position).getDataid());
                intent.putExtra("title", currentList.get(position).getDataname());
                intent.putExtra("type", addressType);
                intent.putExtra("flag","1");
                intent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                intent.putExtra("sfsc", currentList.get(position).getSfsc());
                startActivity(intent);
            }
        } else {
            currentItem = dataList.get(position);
            if ("1".equals(currentItem.getIslast())) {
                openAddressPage(currentItem);
            } else {
                Intent intent = new Intent(DoorplateThridActivity.this, DoorplateFourActivity.class);
                intent.putExtra("m_systemid", currentList.get(position).getDataid());
                intent.putExtra("title", currentList.get(position).getDataname());
                intent.putExtra("type", addressType);
                intent.putExtra("flag","1");
                intent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                intent.putExtra("sfsc", currentList.get(position).getSfsc());
                startActivity(intent);
            }
        }
    }
}
