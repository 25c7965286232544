package com.lannelor.vanalyasis.view.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.OpenListData;
import com.lannelor.vanalyasis.bean.VanaQRCode;
import com.lannelor.vanalyasis.callback.ResponseCallback;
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
 * 地址选择页面
 */
public class DoorplateListActivity extends BaseActivity implements View.OnClickListener, MineRadioAdapter.OnRadioItemClickListener, RecGridViewAdapter.ItemClickListener {


    @ViewInject(id = R.id.title_layout_back_name)
    TextView backText;
    @ViewInject(id = R.id.title_layout_title)
    TextView titleText;

    // 无数据布局
    @ViewInject(id = R.id.nodata_layout)
    RelativeLayout noDataLayout;
    @ViewInject(id = R.id.refresh_btn)
    Button refreshButton;

    // XListView 控件
    @ViewInject(id = R.id.data_listView)
    XListView dataListView;
    @ViewInject(id = R.id.data_gridView_title)
    TextView gridViewTitle;

    // 地址问题按钮
    @ViewInject(id = R.id.fab_address_question)
    FloatingActionButton addressQuestionFab;

    @ViewInject(id = R.id.recyclerview)
    RecyclerView recyclerView;

    // 批量采集控件
    @ViewInject(id = R.id.btn_batch_collection)
    Button batchCollectionButton;
    @ViewInject(id = R.id.rl_bottom)
    RelativeLayout bottomLayout;
    @ViewInject(id = R.id.iv_cb)
    ImageView checkboxImage;
    @ViewInject(id = R.id.tv_cb)
    TextView checkboxText;
    @ViewInject(id = R.id.tv_all_selected_count)
    TextView selectedCountText;
    @ViewInject(id = R.id.btn_batch_collection_activity)
    Button batchCollectionActivityButton;

    // 地址列表数据
    private ArrayList<OpenListData> dataList = new ArrayList<>();
    /**
     * The list that click and onItemClick index into. handleAddressList points it at each new list
     * except for a single non-final group on first load, where the previous list is kept while
     * that group's children are fetched.
     */
    private ArrayList<OpenListData> currentList = new ArrayList<>();  // 当前显示层级
    /**
     * Set to the item chosen in click or onItemClick before it is opened or drilled into.
     */
    private OpenListData selectedData;

    /**
     * A new dialog is created by each queryAddressByCode call; queryChildAddresses reuses
     * whichever dialog is current, and both network callbacks and handleAddressList dismiss it
     * only when it is still showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Adapter for the XListView table, used when a result is shown as a list rather than as the
     * grid.
     */
    private ChooseDoorplateTableAdapter tableAdapter = null;
    /**
     * Grid adapter. handleAddressList and onRetrySearch replace it with a new instance whenever a
     * new list is shown, so code that reads its items must use the current field.
     */
    private MineRadioAdapter radioAdapter;

    // 批量采集相关变量
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> selectMap = new HashMap<>();
    private boolean batchMode = false;  // 是否为批量模式
    /**
     * Kept in step with batchMode: onClick and onActivityResult change both together, and this int
     * form is what radioAdapter.setSelectMode receives.
     */
    private int batchState = 0;  // 批量状态 0=普通模式, 1=批量模式
    private boolean allSelected = false;  // 是否全选
    /**
     * Changed by toggleSelectAll, the batch taps in onItemClick and the two reset paths; the
     * start-collection button does nothing while it is 0.
     */
    private int selectedCount = 0;  // 已选中数量

    /**
     * Read from the "type" extra. 1, 2 and 3 pick PersonnelActivity, ActualHouseActivity and
     * ActualUnitActivity as targets, and any other value opens nothing. It is also sent as "type"
     * to the child query and to DoorplateChildActivity.
     */
    private int addressType;
    /**
     * Read from the "systemid" extra and re-sent on refresh and retry. It stays "" without extras;
     * if extras exist but lack the key, Bundle.getString returns null.
     */
    private String systemId = "";
    /**
     * addressName, addressIdbzdz, addressSfsc and addressId are set together, only when
     * handleAddressList auto-expands a single group. The name becomes the grid title and the four
     * values are the extras sent when that title is tapped.
     */
    private String addressName = "";
    private String addressIdbzdz = "";
    private String addressSfsc = "";
    private String addressId = "";
    /**
     * Set once a lone final address is shown and never reset; while dataList has one item, taps
     * then open that address instead of going a level deeper.
     */
    private boolean singleLeaf = false;
    /**
     * When true, both queries add fromga "1". Only onRetrySearch sets it, and it stays on for
     * every later query.
     */
    private boolean fromGa = false;
    /**
     * Lets handleAddressList auto-expand a single non-final group. The child query clears it
     * before handing over its result, so a single group returned there is shown rather than
     * expanded again; onRetrySearch sets it back.
     */
    private boolean firstLoad = true;

    /**
     * Built with the looper of the thread that constructs the activity. Message 1 carries the
     * parsed list from queryAddressByCode into handleAddressList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                
                // queryAddressByCode, the only sender here, puts an ArrayList<OpenListData> in
                // obj, which this unchecked cast matches.
                ArrayList<OpenListData> list = (ArrayList<OpenListData>) msg.obj;
                handleAddressList(list);
            }
        }
    };

    /**
     * Wires listeners, reads the extras and sets up the three-column grid before starting the
     * first query. Every injected view is touched only after setContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorplate_list);

        // 设置点击事件
        backText.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // Routed to onAddressItemClick, which shifts the position down by one before indexing
        // dataList.
        dataListView.setOnItemClickListener((AdapterView.OnItemClickListener)   (parent, view, position, id) -> {
            this.onAddressItemClick(parent, view, position, id);
        });
        gridViewTitle.setOnClickListener(this);
        addressQuestionFab.setOnClickListener(this);
        batchCollectionButton.setOnClickListener(this);
        batchCollectionActivityButton.setOnClickListener(this);

        // 设置返回按钮文字
        backText.setText(R.string.back_name);
        titleText.setText("选择地址");

        // 获取传递的参数
        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            // These keep their defaults, "" and 0, when the intent carries no extras.
            systemId = intent.getExtras().getString("systemid");
            addressType = intent.getExtras().getInt("type");
        }

        // 禁用上拉加载
        dataListView.setPullLoadEnable(false);

        // 初始化 RecyclerView
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));  // 3列网格
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 3));

        // 初始化 RecyclerView 的适配器
        radioAdapter = new MineRadioAdapter(addressName, addressType, this::click, this);
        recyclerView.setAdapter(radioAdapter);

        radioAdapter.setItems(dataList, false);
        radioAdapter.setOnItemClickListener(this);

        // 全选点击事件
        DoorplateListActivity self = this;
        // Tapping the select-all label flips between selecting and clearing the items.
        checkboxText.setOnClickListener(v -> self.toggleSelectAll(v));

        // 加载数据
        loadInitialData();
    
    }


    // 切换批量整个选择
    private void toggleSelectAll(View view) {
        if (radioAdapter == null) {
            return;
        }
        // Select-all marks only items whose dzyslx is "60". selectedCount becomes the number of
        // items then selected, not the total item count. For example, with 5 items of which 3
        // match and none picked by hand, the count is 3.
        if (!allSelected) {
            int size = radioAdapter.getItems().size();
            int count = 0;
            for (int x = 0; x < size; x++) {
                if ("60".equals(radioAdapter.getItems().get(x).getDzyslx())) {
                    radioAdapter.getItems().get(x).setSelect(true);
                }
                if (radioAdapter.getItems().get(x).isSelect()) count++;
            }
            selectedCount = count;
            this.checkboxText.setText("取消全选");
            this.checkboxImage.setImageResource(R.drawable.batch_5);
            this.allSelected = true;
        } else {
            // Clearing unticks every item, including items ticked by hand whose dzyslx is not
            // "60", so the count drops to 0.
            int size = radioAdapter.getItems().size();
            for (int x = 0; x < size; x++) {
                if (radioAdapter.getItems().get(x).isSelect()) {
                    radioAdapter.getItems().get(x).setSelect(false);
                }
            }
            selectedCount = 0;
            this.checkboxText.setText("全选");
            this.checkboxImage.setImageResource(R.drawable.batch_4);
            this.allSelected = false;
        }
        // setSelect changes the adapter's items in place, so the grid is redrawn here to show the
        // new ticks.
        radioAdapter.notifyDataSetChanged();
        onSelectedCountChanged(selectedCount);
        selectedCountText.setText("已选中地址：" + selectedCount + "个");

    }

    /**
     * 加载初始数据
     */
    private void loadInitialData() {
        loadAddresses(systemId);
    }

    public void loadAddresses(String systemId) {
        // Only connectivity is checked. Without a network a toast is shown, and the current list
        // and any dialog are left as they are.
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            queryAddressByCode(systemId);
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接",false);
        }
    }

    /**
     * 通过二维码查询地址
     */
    private void queryAddressByCode(String ewmSystemId) {

        try {
            // Shown until the request ends. On a non-empty result it stays up through the handler
            // until handleAddressList, or the child query it starts, closes it.
            loadingDialog = LoadingDialog.create(this, true);
            loadingDialog.show();

            JSONObject jObject = new JSONObject();
            // fromga is sent only after the user has asked for a new search from the
            // address-question dialog.
            if (fromGa) {
                jObject.put("fromga", "1");
            }
            jObject.put("ewm_systemid", ewmSystemId);

            // The user id and token are read from preferences on every request, so each query uses
            // the values stored at that moment.
            jObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            String httpUrl;
            // The host is chosen by whether the stored COMMON_BASEURL preference contains the
            // marker text; the path is the same on both hosts.
            if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                httpUrl = VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_xxba_addrewm_bs.html";
            } else {
                httpUrl = VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_xxba_addrewm_bs.html";
            }

            OkGo.<ServerResponse<List<VanaQRCode>>>post(httpUrl)
                    .tag(VApplication.getInstances())
                    .upJson(jObject)
                    .execute(new ResponseCallback<ServerResponse<List<VanaQRCode>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<VanaQRCode>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    ArrayList<OpenListData> list = new ArrayList<>();
                                    List<VanaQRCode> data = response.body().result;
                                    if (data != null && data.size() > 0) {
                                        for (int i = 0; i < data.size(); i++) {
                                            // Only id, name, islast, idbzdz and sfsc are copied
                                            // here. sfcjfw, dzyslx and cjrs, which select-all and
                                            // the batch button depend on, are copied only by the
                                            // child query.
                                            OpenListData od = new OpenListData();
                                            od.setDataid(data.get(i).getSystemid());
                                            od.setDataname(data.get(i).getDzmc());
                                            od.setIslast(data.get(i).getIslast());
                                            // idbzdz is kept as text; it is parsed back with
                                            // Integer.valueOf whenever it is sent as an extra.
                                            od.setIdbzdz(String.valueOf(data.get(i).getIdbzdz()));
                                            od.setSfsc(data.get(i).getSfsc());

                                            list.add(od);
                                        }

                                        // A non-empty result is passed through the handler as
                                        // message 1, which routes it into handleAddressList. An
                                        // empty result sends no message and the loading dialog is
                                        // dismissed here.
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = list;
                                        handler.sendMessage(msg);
                                    } else if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                } else {
                                    // On a non-200 code the dialog is closed before the error code
                                    // and message are passed to VanaUtils.handleApiError.
                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    VanaUtils.handleApiError(VApplication.getInstances(),
                                            response.body().code, response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<VanaQRCode>>> response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Any transport failure ends the load with a toast of the exception
                            // message, and the list on screen stays as it was.
                            NetworkUtil.showToast(response.getException().getMessage(),false);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询子地址
     */
    private void queryChildAddresses(String parentSystemId) {
        // Fetches the children of one group by parentid and the current type. Unlike
        // queryAddressByCode it creates no dialog of its own and calls handleAddressList directly
        // from the callback, not through the handler.
        try {

            JSONObject jObject = new JSONObject();
            if (fromGa) {
                jObject.put("fromga", "1");
            }
            // The type is sent as text, so type 2 goes out as "2".
            jObject.put("type", String.valueOf(addressType));
            jObject.put("parentid", parentSystemId);

            jObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            String httpUrl;
            if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                httpUrl = VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html";
            } else {
                httpUrl = VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_parent.html";
            }

            OkGo.<ServerResponse<List<VanaQRCode>>>post(httpUrl)
                    .tag(VApplication.getInstances())
                    .upJson(jObject)
                    .execute(new ResponseCallback<ServerResponse<List<VanaQRCode>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<VanaQRCode>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    ArrayList<OpenListData> list = new ArrayList<>();
                                    List<VanaQRCode> data = response.body().result;
                                    if (data != null && data.size() > 0) {
                                        for (int i = 0; i < data.size(); i++) {
                                            OpenListData od = new OpenListData();
                                            od.setDataid(data.get(i).getSystemid());
                                            od.setDataname(data.get(i).getDzmc());
                                            od.setIslast(data.get(i).getIslast());
                                            od.setIdbzdz(String.valueOf(data.get(i).getIdbzdz()));
                                            od.setSfsc(data.get(i).getSfsc());
                                            od.setSfcjfw(data.get(i).getSfcjfw());
                                            od.setDzyslx(data.get(i).getDzyslx());
                                            od.setCjrs(data.get(i).getCjrs());

                                            // The batch button is shown for type 2 as soon as any
                                            // child has dzyslx "60"; nothing in this method hides
                                            // it again.
                                            if (addressType == 2 && data.get(i).getDzyslx() != null && data.get(i).getDzyslx().equals("60")) {
                                                batchCollectionButton.setVisibility(View.VISIBLE);
                                            }

                                            list.add(od);
                                        }

                                        // Cleared before handleAddressList runs, so a single
                                        // non-final child is drawn as a grid instead of triggering
                                        // another child query.
                                        firstLoad = false;
                                        handleAddressList(list);

                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    } else {
                                        // dataList is not changed by this call, so the table shows
                                        // whatever handleAddressList last stored; after an
                                        // auto-expansion that is the single group itself.
                                        tableAdapter = new ChooseDoorplateTableAdapter(DoorplateListActivity.this, dataListView, dataList);
                                        dataListView.setAdapter(tableAdapter);
                                        dataListView.setPullLoadEnable(false);
                                        dataListView.setPullRefreshEnable(false);
                                        dataListView.setVisibility(View.VISIBLE);
                                        gridViewTitle.setVisibility(View.GONE);

                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                } else {
                                    // No dismiss here; the dismiss that follows the whole branch
                                    // closes the dialog.
                                    VanaUtils.handleApiError(VApplication.getInstances(),
                                            response.body().code, response.body().msg);
                                }
                            }

                            // Runs after every branch, so the dialog also closes after a non-200
                            // code, where the inner branch leaves it open.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<VanaQRCode>>> response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NetworkUtil.showToast(response.getException().getMessage(),false);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新空数据视图
     */
    private void updateEmptyView() {
        // Called only at the end of handleAddressList, which receives only non-empty lists, so an
        // empty query result leaves the no-data layout as it was.
        if (dataList == null || dataList.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ListView 列表项点击事件
     */
    public void onAddressItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 列表位置减 1
        position = position - 1;

        // The type selects the target screen. For a type other than 1 to 3 the tap does nothing.
        // Example: a tap reported as position 3 reads dataList item 2.
        Intent goIntent;
        if (addressType == 1) {
            goIntent = new Intent(DoorplateListActivity.this, PersonnelActivity.class);
        } else if (addressType == 2) {
            goIntent = new Intent(DoorplateListActivity.this, ActualHouseActivity.class);
        } else if (addressType == 3) {
            goIntent = new Intent(DoorplateListActivity.this, ActualUnitActivity.class);
        } else {
            goIntent = null;
        }

        if (goIntent != null) {
            goIntent.putExtra("addressid", dataList.get(position).getDataid());
            goIntent.putExtra("addressdata", dataList.get(position).getDataname());
            // idbzdz is parsed from its stored text, so the stored value must be numeric for the
            // screen to open.
            goIntent.putExtra("idbzdz", Integer.valueOf(dataList.get(position).getIdbzdz()));
            // A missing sfsc is sent as "2", the same default handleAddressList gives addressSfsc.
            goIntent.putExtra("sfsc", dataList.get(position).getSfsc() == null ? "2" : dataList.get(position).getSfsc());
            startActivity(goIntent);
        }
    }

    /**
     * 跳转到 Activity
     */
    private void openAddress(OpenListData data) {
        // Uses the same target choice as onAddressItemClick, except that only the house screen
        // also gets the name under "dataname".
        Intent goIntent;
        if (addressType == 1) {
            goIntent = new Intent(DoorplateListActivity.this, PersonnelActivity.class);
        } else if (addressType == 2) {
            goIntent = new Intent(DoorplateListActivity.this, ActualHouseActivity.class);
            goIntent.putExtra("dataname", data.getDataname());
        } else if (addressType == 3) {
            goIntent = new Intent(DoorplateListActivity.this, ActualUnitActivity.class);
        } else {
            goIntent = null;
        }

        if (goIntent != null) {
            goIntent.putExtra("addressid", data.getDataid());
            goIntent.putExtra("addressdata", data.getDataname());
            goIntent.putExtra("idbzdz", Integer.valueOf(data.getIdbzdz()));
            goIntent.putExtra("sfsc", data.getSfsc() == null ? "2" : data.getSfsc());
            startActivity(goIntent);
        }
    }

    @Override
    public void onClick(View v) {
        Intent goIntent;
        switch (v.getId()) {
            case R.id.btn_batch_collection:
                // Each tap flips between normal and batch mode. Leaving batch mode unticks all
                // items and resets the count, label, icon and all-selected flag.
                batchState = (batchState == 0) ? 1 : 0;
                if (batchState == 1) {
                    batchCollectionButton.setText("取消采集");
                    bottomLayout.setVisibility(View.VISIBLE);
                    batchMode = true;
                } else {
                    batchCollectionButton.setText("批量采集");
                    // INVISIBLE hides the bottom bar while keeping its space in the layout.
                    bottomLayout.setVisibility(View.INVISIBLE);
                    batchMode = false;
                    // 重置状态
                    selectedCount = 0;
                    for (int x = 0; x < radioAdapter.getItems().size(); x++) {
                        radioAdapter.getItems().get(x).setSelect(false);
                    }
                    selectedCountText.setText("已选中地址：0个");
                    allSelected = false;
                    checkboxText.setText("全选");
                    checkboxImage.setImageResource(R.drawable.batch_4);
                     onSelectedCountChanged(0);
                }
                radioAdapter.setSelectMode(batchState);
                break;
            case R.id.btn_batch_collection_activity:
                // Nothing happens until at least one item is ticked.
                if (selectedCount == 0) {
                    return;
                }
                ArrayList<String> addressDataList = new ArrayList<>();
                ArrayList<String> idbzdzList = new ArrayList<>();
                ArrayList<String> addressIdList = new ArrayList<>();
                // Walks the items from last to first, so the three lists are in reverse grid order
                // but stay index-aligned with each other. Example: with items 0 to 4 and items 1
                // and 3 ticked, each list holds item 3's value and then item 1's.
                for (int i = radioAdapter.getItems().size(); i > 0; i--) {
                    OpenListData od = radioAdapter.getItems().get(i - 1);
                    if (od.isSelect()) {
                        idbzdzList.add(od.getIdbzdz());
                        addressDataList.add(od.getDataname());
                        addressIdList.add(od.getDataid());
                    }
                }

                if (addressDataList.size() > 0) {
                    goIntent = new Intent(DoorplateListActivity.this, AddCollectionHouseActivity.class);
                    goIntent.putStringArrayListExtra("addressidList", addressIdList);
                    goIntent.putStringArrayListExtra("addressdataList", addressDataList);
                    goIntent.putStringArrayListExtra("idbzdzList", idbzdzList);
                    // Request code 200 is what onActivityResult checks before refreshing and
                    // resetting batch mode.
                    startActivityForResult(goIntent, 200);
                }
                break;
            case R.id.title_layout_back_name:
                finish();
                break;
            case R.id.refresh_btn:
                loadAddresses(systemId);
                break;
            case R.id.data_gridView_title:
                // handleAddressList fills the title with addressName, so while no group has been
                // expanded the title is empty and the tap does nothing.
                if (!gridViewTitle.getText().toString().equals("")) {
                    Intent i = null;
                    if (addressType == 1) {
                        i = new Intent(DoorplateListActivity.this, PersonnelActivity.class);
                    } else if (addressType == 2) {
                        i = new Intent(DoorplateListActivity.this, ActualHouseActivity.class);
                    } else if (addressType == 3) {
                        i = new Intent(DoorplateListActivity.this, ActualUnitActivity.class);
                    }
                    if (i != null) {
                        i.putExtra("addressid", addressId);
                        i.putExtra("addressdata", addressName);
                        // A non-empty title means a group was expanded, which sets addressIdbzdz
                        // together with addressName.
                        i.putExtra("idbzdz", Integer.valueOf(addressIdbzdz));
                        i.putExtra("sfsc", addressSfsc);
                        startActivity(i);
                    }
                }
                break;
            case R.id.fab_address_question:
                // 显示对话框
                final AlertDialog dlg = new AlertDialog.Builder(this).create();
                View dialogView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);

                dlg.setView(dialogView, 0, 0, 0, 0);
                // Not cancelable, so only the two buttons close the dialog.
                dlg.setCancelable(false);
                dlg.show();

                // 调整对话框大小
                int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
                WindowManager.LayoutParams winLayoutParams = dlg.getWindow().getAttributes();
                // The dialog takes five sixths of the screen width. On a 1080-pixel-wide display
                // that is 1080 - 180 = 900 pixels.
                winLayoutParams.width = screenWidth - screenWidth / 6;
                winLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                winLayoutParams.gravity = Gravity.CENTER;
                // The size and centering are applied to the window after show().
                dlg.getWindow().setAttributes(winLayoutParams);

                // 设置对话框内容
                Button leftBtn = dialogView.findViewById(R.id.splash_dialog_left);
                Button rightBtn = dialogView.findViewById(R.id.splash_dialog_right);
                TextView title = dialogView.findViewById(R.id.tv_dialog_title);

                title.setText("地址显示不全 ?");
                leftBtn.setText("重新搜索");
                rightBtn.setText("取消");

                DoorplateListActivity self = this;
                // The left button starts a new search with fromga; the right button only closes
                // the dialog.
                leftBtn.setOnClickListener(v1 -> self.onRetrySearch(dlg, v1));
                rightBtn.setOnClickListener(v1 -> dismissDialog(dlg, v1));
                break;
            default:
                break;
        }
    }

    /**
     * 重新搜索
     */
    private void onRetrySearch(AlertDialog dlg, View v) {
        // The grid is cleared only when it holds more than one item. A single item stays on screen
        // until the new result replaces it.
        dlg.dismiss();

        // 清空已显示的地址
        if (dataList != null && dataList.size() > 1) {
            dataList.clear();
            // A fresh adapter is bound to the now-empty list, so no old cells can be tapped while
            // the new query runs.
            radioAdapter = new MineRadioAdapter(addressName, addressType, this::click, this);
            recyclerView.setAdapter(radioAdapter);
            radioAdapter.setItems(dataList, false);
        }

        // 重新查询
        fromGa = true;
        firstLoad = true;
        loadAddresses(systemId);
    }

    /**
     * 关闭对话框（用于 lambda）
     */
    private static void dismissDialog(AlertDialog dlg, View v) {
        dlg.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only type 2 refreshes after batch collection. It reloads the children of the expanded group and
        // resets all batch selection state to normal mode.
        if (requestCode == 200 && addressType == 2) {
            // 批量采集完成后刷新
            queryChildAddresses(addressId);
            selectedCount = 0;
            checkboxImage.setImageResource(R.drawable.batch_4);
            checkboxText.setText("全选");
            selectedCountText.setText("");
            bottomLayout.setVisibility(View.INVISIBLE);
            batchCollectionButton.setText("批量采集");
            batchState = 0;
            allSelected = false;
            batchMode = false;
            radioAdapter.setSelectMode(batchState);
        }
    }

    /**
     * Chooses a display for a non-empty list, checked in order. A single group with islast "0" on
     * first load is recorded and its children fetched. More than one item goes to the grid. A
     * single item with islast "1" goes to the table when no group name is known, else to the grid.
     * A single item with null islast goes to the table, and other single items go to the grid. The
     * expansion path leaves the dialog to queryChildAddresses.
     */
    private void handleAddressList(ArrayList<OpenListData> list) {
        dataList = list;

        // A multi-item list becomes currentList at once; single-item lists set it inside their own
        // branches.
        if (this.dataList.size() != 1) {
            currentList = dataList;
        }

        if (dataList != null && dataList.size() == 1 && "0".equals(dataList.get(0).getIslast()) && firstLoad) {
            // 单个分组，继续加载子地址
            addressName = dataList.get(0).getDataname();
            addressId = dataList.get(0).getDataid();
            addressIdbzdz = dataList.get(0).getIdbzdz();
            // A missing sfsc is stored as "2" so the extra sent from the title tap is never null.
            if (dataList.get(0).getSfsc() == null) {
                addressSfsc = "2";
            } else {
                addressSfsc = dataList.get(0).getSfsc();
            }

            // The group's children replace this list when they arrive, because queryChildAddresses
            // calls back into this method.
            queryChildAddresses(dataList.get(0).getDataid());
        } else if (dataList != null && dataList.size() > 1) {
            // 多个地址，网格显示
            radioAdapter = new MineRadioAdapter(addressName, addressType, this::click, this);
            recyclerView.setAdapter(radioAdapter);
            radioAdapter.setItems(dataList, false);

            dataListView.setVisibility(View.GONE);
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(addressName);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if (dataList != null && dataList.size() == 1 && "1".equals(dataList.get(0).getIslast())) {
            // 最后一级地址
            singleLeaf = true;
            currentList = dataList;

            // No group name is known when the very first result is already a final address, so it
            // is shown as a plain table row.
            if (addressName.equals("")) {
                tableAdapter = new ChooseDoorplateTableAdapter(DoorplateListActivity.this, dataListView, dataList);
                dataListView.setAdapter(tableAdapter);
                dataListView.setPullLoadEnable(false);
                dataListView.setPullRefreshEnable(false);
                dataListView.setVisibility(View.VISIBLE);
                gridViewTitle.setVisibility(View.GONE);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                // 处理地址名称替换逻辑
                if (dataList.get(0).getDataname().contains(addressName)) {
                    // The group name is removed from the item's own label, changing the item in
                    // dataList. Example: group "Block 5" and item "Block 5 Room 2" leave " Room
                    // 2". replace removes every occurrence.
                    dataList.get(0).setDataname(dataList.get(0).getDataname().replace(addressName, ""));
                }

                radioAdapter = new MineRadioAdapter(addressName, addressType, this::click, this);
                recyclerView.setAdapter(radioAdapter);
                radioAdapter.setItems(dataList, false);

                dataListView.setVisibility(View.GONE);
                gridViewTitle.setVisibility(View.VISIBLE);
                gridViewTitle.setText(addressName);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else if (dataList != null && dataList.size() == 1 && dataList.get(0).getIslast() == null) {
            // 无有效地址
            tableAdapter = new ChooseDoorplateTableAdapter(DoorplateListActivity.this, dataListView, dataList);
            // An item without an islast value is shown as a table row rather than a grid cell.
            dataListView.setAdapter(tableAdapter);
            dataListView.setPullLoadEnable(false);
            dataListView.setPullRefreshEnable(false);
            dataListView.setVisibility(View.VISIBLE);
            gridViewTitle.setVisibility(View.GONE);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if (dataList.get(0).getIslast().equals("1")) {
            // 直接跳转
            if (selectedData != null) {
                openAddress(selectedData);
            } else {
                tableAdapter = new ChooseDoorplateTableAdapter(DoorplateListActivity.this, dataListView, dataList);
                dataListView.setAdapter(tableAdapter);
                dataListView.setPullLoadEnable(false);
                dataListView.setPullRefreshEnable(false);
                dataListView.setVisibility(View.VISIBLE);
                gridViewTitle.setVisibility(View.GONE);

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            // 多级分组
            currentList = dataList;

            // As in the other grid paths, a new adapter is built so the grid shows this list with
            // the current addressName.
            radioAdapter = new MineRadioAdapter(addressName, addressType, this::click, this);
            recyclerView.setAdapter(radioAdapter);
            radioAdapter.setItems(dataList, false);

            dataListView.setVisibility(View.GONE);
            gridViewTitle.setVisibility(View.VISIBLE);
            gridViewTitle.setText(addressName);

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // Runs after every branch, including the expansion path, so the no-data layout follows the
        // list just stored.
        updateEmptyView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still on screen when the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }





    /**
     * RecyclerView Item 点击事件
     */
    @Override
    public void click(View v) {
        // The position is read from the tapped view's tag as an int. With one item in dataList,
        // singleLeaf decides between opening and drilling down; otherwise islast "1" opens the
        // item and anything else starts DoorplateChildActivity.
        int position = (int) v.getTag();
        selectedData = new OpenListData();
        if (dataList.size() == 1) {
            if (singleLeaf) {
                selectedData = currentList.get(position);
                openAddress(selectedData);
            } else {
                selectedData = currentList.get(position);

                Intent goIntent = new Intent(DoorplateListActivity.this, DoorplateChildActivity.class);
                goIntent.putExtra("m_systemid", currentList.get(position).getDataid());
                goIntent.putExtra("title", currentList.get(position).getDataname());
                goIntent.putExtra("type", addressType);
                // The child screen receives the item's id, name, the current type, flag "1",
                // idbzdz and sfsc as passed here.
                goIntent.putExtra("flag", "1");
                goIntent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                goIntent.putExtra("sfsc", currentList.get(position).getSfsc());
                startActivity(goIntent);
            }
        } else {
            selectedData = dataList.get(position);
            if ("1".equals(selectedData.getIslast())) {
                openAddress(selectedData);
            } else {
                // currentList is the same list as dataList whenever dataList has more than one
                // item, so this read returns the item just checked.
                selectedData = currentList.get(position);

                Intent goIntent = new Intent(DoorplateListActivity.this, DoorplateChildActivity.class);
                goIntent.putExtra("m_systemid", currentList.get(position).getDataid());
                goIntent.putExtra("title", currentList.get(position).getDataname());
                goIntent.putExtra("type", addressType);
                goIntent.putExtra("flag", "1");
                goIntent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                goIntent.putExtra("sfsc", currentList.get(position).getSfsc());
                startActivity(goIntent);
            }
        }
    }

    /**
     * 网格项点击事件
     */
    @Override
    public void onItemClick(int position, List<OpenListData> objects) {
        // In batch mode a tap toggles the item's tick and updates the count and label. Outside
        // batch mode the tap navigates as click does. Example: with 4 items of which 2 have dzyslx
        // "60", ticking both of those sets the count to 2 and switches the label to cancel-all.
        if (batchMode) {
            OpenListData od = objects.get(position);
            if (!od.isSelect()) {
                selectedCount++;
                od.setSelect(true);
                // The all-selected state is set here when the count reaches the number of items
                // whose dzyslx is "60", the items select-all marks.
                int selectable = 0;
                for (OpenListData item : objects) {
                    if ("60".equals(item.getDzyslx())) selectable++;
                }
                if (selectedCount == selectable) {
                    allSelected = true;
                    checkboxText.setText("取消全选");
                    checkboxImage.setImageResource(R.drawable.batch_5);
                }
            } else {
                od.setSelect(false);
                // Unticking any item always clears the all-selected state, even when other items
                // stay ticked.
                --selectedCount;
                allSelected = false;
                checkboxText.setText("全选");
                checkboxImage.setImageResource(R.drawable.batch_4);
            }

            onSelectedCountChanged(selectedCount);
            selectedCountText.setText("已选中地址：" + selectedCount + "个");
            radioAdapter.notifyDataSetChanged();
        } else {

            // The same navigation as click, but the position comes from the adapter callback
            // rather than from a view tag.
            selectedData = new OpenListData();
            if (dataList.size() == 1) {
                if (singleLeaf) {
                    selectedData = currentList.get(position);
                    openAddress(selectedData);
                } else {
                    selectedData = currentList.get(position);

                    Intent intent = new Intent(DoorplateListActivity.this, DoorplateChildActivity.class);
                    intent.putExtra("m_systemid", currentList.get(position).getDataid());
                    intent.putExtra("title", currentList.get(position).getDataname());
                    intent.putExtra("type", addressType);
                    intent.putExtra("flag", "1");
                    intent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                    intent.putExtra("sfsc", currentList.get(position).getSfsc());
                    startActivity(intent);
                }
            } else {
                selectedData = dataList.get(position);

                if ("1".equals(selectedData.getIslast())) {
                    openAddress(selectedData);
                } else {
                    selectedData = currentList.get(position);

                    Intent intent = new Intent(DoorplateListActivity.this, DoorplateChildActivity.class);
                    intent.putExtra("m_systemid", currentList.get(position).getDataid());
                    intent.putExtra("title", currentList.get(position).getDataname());
                    intent.putExtra("type", addressType);
                    intent.putExtra("flag", "1");
                    intent.putExtra("idbzdz", currentList.get(position).getIdbzdz());
                    intent.putExtra("sfsc", currentList.get(position).getSfsc());
                    startActivity(intent);
                }
            }
        }

    }

    // 选中数量变化时调用，当前不做处理
    private void onSelectedCountChanged(int count) {
    }
}
