/*
 * Shows the people registered at one address in a refreshable list, fetched from the server when
 * the screen opens, on pull-to-refresh, on the search button and after returning from the add/edit
 * screen. Intent extras read in initViews supply the address id, building id, scope id and type;
 * these go into the list request and into the intents that open the add/edit screen, which also
 * receives its data through sticky EventBus posts. The server result is kept twice: allItems holds
 * the full list and items holds what the adapter shows, which the search watcher narrows on every
 * keystroke without a network call. A collect icon toggles a favourite mark for the building
 * through two server calls, and notCollected tracks which of the two the next click sends.
 */
package com.lannelor.vanalyasis.view.personnel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.SectionAdapter;
import com.lannelor.vanalyasis.view.fragment.WatermarkDrawable;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonnelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(id = R.id.backBtn)
    TextView backBtn;
    @ViewInject(id = R.id.title_tv)
    TextView titleTv;
    @ViewInject(id = R.id.address_tv)
    TextView addressTv;
    @ViewInject(id = R.id.work_sourch_btn)
    Button searchBtn;
    @ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEdit;
    @ViewInject(id = R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.recyclerview)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.fab_personnel_add)
    FloatingActionButton addFab;
    @ViewInject(id = R.id.item_fav_list_img1)
    ImageView collectionImg;
    @ViewInject(id = R.id.fab_personnel_wifi)
    FloatingActionButton wifiFab;
    @ViewInject(id = R.id.empty_img)
    ImageView emptyImg;
    @ViewInject(id = R.id.rl_listview)
    RelativeLayout listLayout;

    @ViewInject(id = R.id.rl_water)
    RelativeLayout waterLayout;    //水印

    /**
     * Section adapter over items; it is created once in initViews, and every later list change
     * goes through setNewData rather than replacing the adapter.
     */
    private SectionAdapter adapter = null;
    /**
     * Rows currently shown. The search watcher replaces this reference with a filtered list, and
     * onItemClick indexes into it, so positions always match what the adapter was last given.
     */
    private List<PersonnelItem> items = new ArrayList<>();
    /**
     * Full result of the last successful load, and the source the search filter reads from. After
     * a load it is the same list object as items until the next keystroke gives items a new list.
     */
    private List<PersonnelItem> allItems = new ArrayList<>();

    private String addressId = "";
    private String addressData = "";
    public String placeholder = "";
    private int buildingId;
    private int pageIndex = 0;
    private int pageSize = 0;
    private String type = "";
    /**
     * Filled from a long extra, so when the extra is missing getLong yields 0 and this becomes
     * "0".
     */
    private String useScopeId = "";  //使用范围ID
    private String collectedFlag = "";  //是否收藏
    private String mapX;
    private String mapY = "";
    /**
     * True means the next click on the collect icon sends an add request, false means it sends a
     * cancel. It starts false and is set by initViews and by the two collection callbacks.
     */
    private boolean notCollected = false;
    /**
     * Raw entities from the last successful response. The whole list is posted as a sticky event
     * when the add screen is opened.
     */
    private List<VanaPersonnelEntity> personnelList = new ArrayList<>();
    private VanaWifiDBDao wifiDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel);

        backBtn.setText(R.string.back_name);
        titleTv.setText(R.string.personnel_title);
        backBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        addFab.setOnClickListener(this);
        collectionImg.setOnClickListener(collectClickListener);
        wifiFab.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        emptyImg.setOnClickListener(this);


        List<String> fontList = new ArrayList<>();
        fontList.add(VanaUtils.getPreference(PersonnelActivity.this, "COMMON_WATER_TEXT"));

        // The watermark gets a one-element list holding the text stored under the watermark
        // preference, and is drawn as the background of the watermark layout.
        WatermarkDrawable wd = new WatermarkDrawable(PersonnelActivity.this, fontList, -30, 13);

        waterLayout.setBackground(wd);

        searchEdit.addTextChangedListener(searchWatcher);

        // The local Wifi table is emptied each time this activity is created, before any probe
        // status is reported.
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        wifiDao.deleteAll();    //清空Wifi数据库数据

        String commonUserWifiProbe = VanaUtils.getPreference(PersonnelActivity.this, "commonUserWifiProbe");
        // A tip is shown only when the probe preference equals "1"; the stored status text is then
        // compared with a fixed pairing-success text to choose which of the two tips appears.
        if (commonUserWifiProbe.equals("1")){   //检查用户是否开启Wifi探针
            String blueStatus = VanaUtils.getPreference(PersonnelActivity.this, "COMMON_USER_WIFI_STATUS");
            if (blueStatus.equals("蓝牙配对成功")){
                showTip("正在搜索感知数据");
            }else{
                showTip("设备已断开");
            }
        }

        initViews();
    }

    /**
     * Must run after the views are bound in onCreate, because it attaches the adapter and
     * listeners and then starts the first load through onRefresh.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            addressId = intent.getExtras().getString("addressid");
            addressData = intent.getExtras().getString("addressdata");
            buildingId = intent.getExtras().getInt("idbzdz");
            type = intent.getExtras().getString("type");
            useScopeId = String.valueOf(intent.getExtras().getLong("idsyfw"));
            collectedFlag = intent.getExtras().getString("sfsc");
            mapX = intent.getExtras().getString("mapx");
            mapY = intent.getExtras().getString("mapy");
        }
        addressTv.setText("地址：" + addressData);

        searchBtn.setOnClickListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        adapter = new SectionAdapter(R.layout.item_personnel, R.layout.item_section_per, items);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);

        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);

        // Marks load-more as ended before any data arrives, so the list starts without a load-more
        // footer.
        adapter.loadMoreEnd();

        // A flag of "1" or "0" shows the icon in its matching state and sets notCollected; null or
        // any other value hides the icon, so the collect listener can never be reached for that
        // address.
        if (collectedFlag != null) {
            if (collectedFlag.equals("1")) {  //已收藏
                notCollected = false;
                collectionImg.setImageResource(R.drawable.work_record_btn_collection_selected);
            } else if (collectedFlag.equals("0")) {   //未收藏
                notCollected = true;
                collectionImg.setImageResource(R.drawable.work_record_btn_collection_default);
            } else {
                collectionImg.setVisibility(View.GONE);
            }
        } else {
            collectionImg.setVisibility(View.GONE);
        }

        // The first load goes through onRefresh so that it takes the same path as a
        // pull-to-refresh.
        onRefresh();
    }

    /**
     * Common entry for every reload: pull-to-refresh, the search button and the return from the
     * add/edit screen. It resets pageIndex to 0 and asks the server for the list again.
     */
    private void reloadData() {
        pageIndex = 0;
        loadPersonnel(PersonnelActivity.this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            // The search button hides the keyboard and then reloads from the server; live
            // narrowing by the typed text happens separately in searchWatcher.
            case R.id.work_sourch_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
                reloadData();
                break;
            case R.id.fab_personnel_add:
            // The add button and the empty-state image share one path. The current entity list is
            // posted sticky first, so the add screen can read it once it starts. Request code 200
            // makes onActivityResult reload the list when that screen closes.
            case R.id.empty_img:
                EventBus.getDefault().postSticky(personnelList);
                Intent intent = new Intent(PersonnelActivity.this, AddActualPopulationActivity.class);
                intent.putExtra("addressid", addressId);
                intent.putExtra("addressdata", addressData);
                intent.putExtra("idbzdz", buildingId);
                // Only the house type passes the scope id and type on; for any other type the add
                // screen gets just the address and building values.
                if (!StringUtil.isEmpty(type) && type.equals("house")) {
                    intent.putExtra("type", "house");
                    intent.putExtra("idsyfw", useScopeId);
                }
                startActivityForResult(intent, 200);
                break;
        }
    }

    @Override
    public void onRefresh() {
        reloadData();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes into items, which is the list last handed to the adapter, filtered or
        // not.
        PersonnelItem personnelItem = items.get(position);
        if (!personnelItem.isHeader) {    //Section条目不处理
            Intent intent = new Intent(this, AddActualPopulationActivity.class);
            intent.putExtra("addressid", addressId);
            intent.putExtra("addressdata", addressData);
            if (!StringUtil.isEmpty(type) && type.equals("house")) {
                intent.putExtra("type", "house");
                intent.putExtra("idsyfw", useScopeId);
            }
            startActivityForResult(intent, 200);
            // The tapped entity is posted as a sticky event, so the edit screen can still receive
            // it even though it is started just before the post.
            EventBus.getDefault().postSticky(personnelItem.t);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return from request 200 reloads, whatever the result code, including a cancelled
        // edit.
        if (requestCode == 200) {
            reloadData();
        }
    }

    /**
     * Load-more requests are accepted but nothing is fetched, because each load already returns
     * the whole list for the address.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence constraint, int start, int before, int count) {
            // Filtering runs only when a load has produced at least one item; before that, typing
            // leaves the list untouched.
            if (allItems != null && allItems.size() > 0) {
                // 按字面文本匹配，避免输入的特殊字符被当作正则
                Pattern pattern = Pattern.compile(Pattern.quote(constraint.toString()));
                items = new ArrayList<>();
                for (int i = 0; i < allItems.size(); i++) {
                    PersonnelItem item = allItems.get(i);
                    // An item is kept when its name (lvxm), its phone (lvlxdh) if present, or its
                    // ID number (lvgmsfhm) contains the typed text. An empty query matches every
                    // item, so clearing the box shows the full list again.
                    Matcher matcher = pattern.matcher(item.t.getLvxm());
                    String lvlxdh = item.t.getLvlxdh();
                    Matcher matcher3 = pattern.matcher(item.t.getLvgmsfhm() == null ? "" : item.t.getLvgmsfhm());
                    if (matcher.find()) {
                        items.add(allItems.get(i));
                    } else if (!TextUtils.isEmpty(lvlxdh)) {
                        if (pattern.matcher(lvlxdh).find()) {
                            items.add(allItems.get(i));
                        } else if (matcher3.find()) {
                            items.add(allItems.get(i));
                        }
                    } else if (matcher3.find()) {
                        items.add(allItems.get(i));

                    }
                }
                //显示处理后的数据
                adapter.setNewData(items);
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    //加载数据
    private void loadPersonnel(final Context context) {
        try {
            refreshLayout.setRefreshing(true);

            // The body carries the address id under ewm_systemid, the scope id only for the house
            // type, and the user id and token from preferences.
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("ewm_systemid", addressId);
            if (type != null && type.equals("house")) {
                bodyJson.put("idsyfw", useScopeId);
            }

            bodyJson.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            bodyJson.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String urlPath;
            // The host comes from VanaUtils.baseUrl when the stored base URL contains a fixed
            // marker text, and from fallbackBaseUrl otherwise; the path is the same either way.
            if (baseUrl.contains("拍拍采")) {
                urlPath = VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_syrk.html";
            } else {
                urlPath = VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx_syrk.html";
            }

            // The request is tagged with the context passed in, so OkGo can match the request to
            // this activity by that tag.
            OkGo.<ServerResponse<List<VanaPersonnelEntity>>>post(urlPath).tag(context).upJson(bodyJson).execute(new ResponseCallback<ServerResponse<List<VanaPersonnelEntity>>>() {

                @Override
                public void onSuccess(Response<ServerResponse<List<VanaPersonnelEntity>>> objectResponse) {
                    if (objectResponse != null) {
                        // Only code 200 changes the list; any other code goes to the shared API
                        // error handler, and the shown rows stay as they were.
                        if (objectResponse.body().code == 200) {
                            personnelList = objectResponse.body().result;
                            // A non-empty result rebuilds items in place and points allItems at
                            // the same list. This also clears any earlier search narrowing, even
                            // though the search box keeps its text.
                            if (personnelList != null && personnelList.size() > 0) {
                                items.clear();
                                for (VanaPersonnelEntity entity : personnelList) {
                                    items.add(new PersonnelItem(entity));
                                }
                                allItems = items;
                                // Results below 50 and of 50 or more take different adapter calls.
                                if (personnelList.size() < 50) {
                                    adapter.setNewData(items);
                                    adapter.loadMoreEnd();
                                }
                                if (personnelList.size() >= 50) {
                                    adapter.setNewData(items);
                                    adapter.loadMoreComplete();
                                }

                                //重置
                                listLayout.setVisibility(View.VISIBLE);
                                emptyImg.setVisibility(View.GONE);
                            }
                            //清空数据
                            if (personnelList != null && personnelList.size() == 0) {
                                if (items != null && items.size() > 0) {
                                    items.clear();
                                }
                                for (VanaPersonnelEntity entity : personnelList) {
                                    items.add(new PersonnelItem(entity));
                                }
                                allItems = items;
                                adapter.setNewData(items);
                                adapter.loadMoreComplete();
                                adapter.loadMoreEnd();

                                listLayout.setVisibility(View.GONE);
                                emptyImg.setVisibility(View.VISIBLE);
                            }

                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), objectResponse.body().code, objectResponse.body().msg);
                        }
                    }

                    // The spinner is stopped after any success response, including an error code
                    // or a null result.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaPersonnelEntity>>> response) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A transport failure stops the spinner and toasts the exception message; the
                    // list and empty-state views stay as they were.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clicks pass through the debounced listener, so rapid repeated taps on the icon do not send
     * more than one request.
     */
    private DebouncedClickListener collectClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {//设置需要去抖动
            // While notCollected is true a click adds the address; once it is collected (false) a
            // click cancels it.
            // initViews and both request callbacks keep to this meaning.
            if (notCollected) {
                // buildingId comes from an int extra, so a missing extra sends "0".
                addCollection(PersonnelActivity.this, String.valueOf(buildingId));
            } else {
                cancelCollection(PersonnelActivity.this, String.valueOf(buildingId));
            }
        }
    };

    //添加收藏
    private void addCollection(final Context context, String idbzdz) {
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            bodyJson.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            bodyJson.put("idbzdz", idbzdz);

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String urlPath;
            if (baseUrl.contains("拍拍采")) {
                urlPath = VanaUtils.baseUrl + "/api/2.2/ywjldzsc/addevery.html";
            } else {
                urlPath = VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/addevery.html";
            }

            OkGo.<ServerResponse>post(urlPath).tag(context).upJson(bodyJson).execute(new ResponseCallback<ServerResponse>() {

                @Override
                public void onSuccess(Response<ServerResponse> objectResponse) {
                    if (objectResponse != null) {
                        if (objectResponse.body().code == 200) {
                            NetworkUtil.showToast(objectResponse.body().msg, false);
                            collectionImg.setImageResource(R.drawable.work_record_btn_collection_selected);
                            // From now on a click on the icon sends a cancel request.
                            notCollected = false;
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), objectResponse.body().code, objectResponse.body().msg);
                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                    // On failure only the exception message is shown; the icon and flag keep their
                    // current state.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //取消收藏
    private void cancelCollection(final Context context, String idbzdz) {
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            bodyJson.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            bodyJson.put("idbzdz", idbzdz);

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String urlPath;
            if (baseUrl.contains("拍拍采")) {
                urlPath = VanaUtils.baseUrl + "/api/2.2/ywjldzsc/cancelevery.html";
            } else {
                urlPath = VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/cancelevery.html";
            }

            OkGo.<ServerResponse>post(urlPath).tag(context).upJson(bodyJson).execute(new ResponseCallback<ServerResponse>() {

                @Override
                public void onSuccess(Response<ServerResponse> objectResponse) {
                    if (objectResponse != null) {
                        if (objectResponse.body().code == 200) {
                            NetworkUtil.showToast(objectResponse.body().msg, false);
                            collectionImg.setImageResource(R.drawable.work_record_btn_collection_default);
                            // From now on a click on the icon sends an add request.
                            notCollected = true;
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), objectResponse.body().code, objectResponse.body().msg);
                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                    // A failed cancel leaves the icon showing collected and the flag false, so the
                    // next click sends another cancel.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
