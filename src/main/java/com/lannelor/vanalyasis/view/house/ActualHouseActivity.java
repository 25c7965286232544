/*
 * Shows the houses recorded at one address in a pull-to-refresh list, and lets the user search
 * them, open or add a house, and mark the address as a favourite. Address details arrive as intent
 * extras in initView, which builds the adapter and calls onRefresh. loadHouses then posts a JSON
 * request, and a successful reply goes to uiHandler as message 111, which fills the adapter.
 * houses holds the rows on screen and allHouses keeps an unfiltered copy, so the text watcher can
 * filter locally without a new request. Screens opened with request code 200 trigger a reload with
 * the last keyword when they return, and the star button sends add or cancel requests chosen by
 * notCollected.
 */
package com.lannelor.vanalyasis.view.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lannelor.vanalyasis.bean.VanaHouseEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.XActualHouseAdapter;
import com.lannelor.vanalyasis.view.fragment.WatermarkDrawable;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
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

/**
 * Acts as its own refresh, click, load-more, item and item-child listener, so this one instance is
 * registered for all list callbacks in initView.
 */
public class ActualHouseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    @ViewInject(id = R.id.empty_iamge)
    ImageView emptyImage;
    @ViewInject(id = R.id.item_fav_list_img1)
    ImageView favImage;
    @ViewInject(id = R.id.title_back_tv)
    TextView backText;
    @ViewInject(id = R.id.title_txt_tv)
    TextView addHouseText;
    @ViewInject(id = R.id.work_sourch_btn)
    Button searchBtn;
    @ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEdit;
    @ViewInject(id = R.id.address_tv)
    TextView addressText;
    @ViewInject(id = R.id.list_view)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.swipe_container)
    SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.fab_house_add)
    FloatingActionButton addFab;
    @ViewInject(id = R.id.rl_listview)
    RelativeLayout listLayout;
    @ViewInject(id = R.id.rl_water)
    RelativeLayout waterLayout;

    /**
     * True while the address is not yet a favourite, so a click on the star adds it; false when
     * it is one, so a click removes it.
     */
    private boolean notCollected = false;
    /**
     * Address id read from the int extra "idbzdz"; Bundle.getInt gives 0 when the extra is absent.
     * It is sent as a number in the list request and as a string in the favourite requests.
     */
    private int bzdzId;

    /**
     * Overwritten from intent extras in initView; Bundle.getString returns null for a missing key,
     * so these can become null despite their empty defaults.
     */
    private String addressId = "";
    private String addressData = "";
    private String dataName = "";
    /**
     * Favourite flag from the "sfsc" extra; it sets the star's first state and is forwarded
     * unchanged to the personnel screen.
     */
    private String favFlag = "";

    /**
     * Rows currently shown, possibly narrowed by the search text; item clicks index into this
     * list, so positions match what is on screen.
     */
    private ArrayList<VanaHouseEntity> houses = new ArrayList<>();
    /**
     * Unfiltered copy of the last loaded rows; the text watcher filters from here, so deleting
     * typed characters brings rows back.
     */
    private ArrayList<VanaHouseEntity> allHouses = new ArrayList<>();

    private XActualHouseAdapter adapter = null;

    /**
     * Last search term, reused by pull-to-refresh and by reloads after a child screen returns, so
     * a refresh keeps the current search.
     */
    public String keyword = "";
    /**
     * Page number sent with the list request; loadHouses sets it to 0 before each request and
     * onLoadMoreRequested increments it.
     */
    private int pageIndex = 0;

    private VanaWifiDBDao wifiDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_house);
        backText.setText(R.string.back_name);
        addHouseText.setText(R.string.add_house);
        backText.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        addFab.setOnClickListener(this);
        favImage.setOnClickListener(collectListener);
        emptyImage.setOnClickListener(this);

        // water mark background
        List<String> list = new ArrayList<>();
        String waterText =VanaUtils.getPreference(this,"COMMON_WATER_TEXT");
        list.add(waterText);
        // Background watermark built from the stored watermark text preference, passed as a
        // one-item list.
        waterLayout.setBackground(new WatermarkDrawable(this,list, -30, 13));

        searchEdit.addTextChangedListener(searchWatcher);
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        // Empties the local wifi table each time this screen is created.
        wifiDao.deleteAll();
        // Runs after all listeners above are set, because initView ends by starting the first
        // load.
        initView();
    }

    // Handler
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 111:
                    houses = (ArrayList<VanaHouseEntity>) msg.obj;
                    // A separate copy, so later filtering, which reassigns houses, never loses the
                    // full result.
                    allHouses = houses != null ? new ArrayList<>(houses) : null;
                    if (houses != null && houses.size() > 0) {
                        listLayout.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        // Fewer than 50 rows and 50 or more rows take different adapter calls.
                        if (houses.size()<50){
                            adapter.setNewData(houses);
                            // Under 50 rows the adapter is told there are no more pages; for
                            // example a 30-row reply ends load-more.
                            adapter.loadMoreEnd();
                        }
                        if (houses.size()>=50){
                            adapter.setNewData(houses);
                            // At 50 or more rows the current load only completes, leaving
                            // load-more open for another page.
                            adapter.loadMoreComplete();
                        }
                        addFab.setVisibility(View.GONE);
                    } else {
                        if (houses != null && houses.size() > 0) {
                            houses.clear();
                        }
                        // An empty reply still resets the adapter and ends load-more, so no stale
                        // rows or footer remain.
                        adapter.setNewData(houses);
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd();
                        NetworkUtil.showToast("暂无数据", false);
                        listLayout.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Stops the spinner after every message, whichever branch ran.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Filters allHouses on every keystroke, matching the typed text literally against the name,
     * then the phone, then the id number.
     */
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            if (houses != null && houses.size() > 1) {
                houses.clear();
            }
            if (allHouses != null && allHouses.size() > 0) {
                // Pattern.quote makes characters such as '.' or '+' match themselves; an empty
                // text matches every row.
                Pattern p = Pattern.compile(Pattern.quote(arg0.toString()));
                houses = new ArrayList<VanaHouseEntity>();
                for (int i = 0; i < allHouses.size(); i++) {
                    VanaHouseEntity houseEntity = allHouses.get(i);
                    String lvfsxm = houseEntity.getLvfzxm();
                    // Rows with a null or empty name are skipped entirely, even if their phone or
                    // id number would match.
                    if (lvfsxm != null && !lvfsxm.equals("")) {
                        Matcher m = p.matcher(lvfsxm);
                        String lxdh = houseEntity.getLvfzlxdh();
                        Matcher zjhm = p.matcher(houseEntity.getLvfzzjhm() != null ? houseEntity.getLvfzzjhm() : "");
                        // Example: typing "1380" keeps a row whose name lacks it but whose phone
                        // is "13800001111", through the phone branch below.
                        if (m.find()) {
                            VanaHouseEntity houseEntity1 = allHouses.get(i);
                            houses.add(houseEntity1);
                        } else {
                            if (!TextUtils.isEmpty(lxdh)) {
                                if (p.matcher(lxdh).find()) {
                                    VanaHouseEntity houseEntity1 = allHouses.get(i);
                                    houses.add(houseEntity1);
                                } else if (zjhm.find()) {
                                    VanaHouseEntity houseEntity1 = allHouses.get(i);
                                    houses.add(houseEntity1);
                                }
                            } else if (zjhm.find()) {
                                VanaHouseEntity houseEntity1 = allHouses.get(i);
                                houses.add(houseEntity1);
                            }
                        }
                    }
                }
                // The filtered list replaces the adapter data and load-more is ended, since
                // locally filtered results are not paged.
                adapter.setNewData(houses);
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    /**
     * Reads the address extras, sets up the list and adapter, picks the star state from favFlag
     * and starts the first load.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            addressId = intent.getExtras().getString("addressid");
            addressData = intent.getExtras().getString("addressdata");
            dataName = intent.getExtras().getString("dataname");
            bzdzId = intent.getExtras().getInt("idbzdz");
            favFlag = intent.getExtras().getString("sfsc");
        }

        addressText.setText("地址：" + addressData);
        searchBtn.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the same houses list object; later loads and filters hand it new
        // lists through setNewData.
        adapter = new XActualHouseAdapter(houses);
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Load-more stays ended until a reply of 50 or more rows reopens it.
        adapter.loadMoreEnd();
        // Flag "1" shows the selected star and sets notCollected false; "0" shows the default star
        // and sets notCollected true; null or any other value hides the star.
        if (favFlag!= null){
            if (favFlag.equals("1")){
                notCollected = false;
                favImage.setImageResource(R.drawable.work_record_btn_collection_selected);
            }else if (favFlag.equals("0")){
                notCollected = true;
                favImage.setImageResource(R.drawable.work_record_btn_collection_default);
            }else {
                favImage.setVisibility(View.GONE);
            }
        }else {
            favImage.setVisibility(View.GONE);
        }

        // The first load uses the empty keyword, so the request sends an empty name filter.
        onRefresh();
    }

    /**
     * Starts a fresh load from page 0 when the device has a network; otherwise shows a toast and
     * stops any spinner that pull-to-refresh started.
     */
    private void loadHouses(String keyword) {
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            pageIndex = 0;
            requestHouses(ActualHouseActivity.this, keyword, pageIndex + "");
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_sourch_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }
                // Trims spaces, then replaces each '&' with "%26"; for example " A&B " becomes
                // "A%26B".
                keyword = searchEdit.getText().toString().trim().replace("&", "%26");
                loadHouses(keyword);
                break;
            // The add button and the empty-state image open the add screen with the same address
            // extras and request code 200.
            case R.id.fab_house_add:
                Intent intent = new Intent(this, AddCollectionHouseActivity.class);
                intent.putExtra("addressid", addressId);
                intent.putExtra("addressdata", addressData);
                intent.putExtra("dataname",dataName);
                intent.putExtra("idbzdz",bzdzId);
                startActivityForResult(intent, 200);
                break;
            case R.id.title_back_tv:
                finish();
                break;
            case R.id.empty_iamge:
                Intent intent1 = new Intent(this, AddCollectionHouseActivity.class);
                intent1.putExtra("addressid", addressId);
                intent1.putExtra("addressdata", addressData);
                intent1.putExtra("dataname",dataName);
                intent1.putExtra("idbzdz",bzdzId);
                startActivityForResult(intent1, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a request-code-200 screen reloads with the last keyword, whatever its
        // result code.
        if (requestCode == 200) {
            loadHouses(keyword);
        }
    }

    @Override
    public void onRefresh() {
        loadHouses(keyword);
    }

    @Override
    public void onLoadMoreRequested() {
        pageIndex++;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, AddCollectionHouseActivity.class);
        intent.putExtra("addressid", addressId);
        intent.putExtra("addressdata", addressData);
        intent.putExtra("idbzdz",bzdzId);
        startActivityForResult(intent, 200);
        // The row is posted as a sticky event, which EventBus keeps for later subscribers, so the
        // add screen can still receive it after it starts.
        EventBus.getDefault().postSticky(houses.get(position));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PersonnelActivity.class);
        intent.putExtra("addressid", addressId);
        intent.putExtra("addressdata", addressData);
        intent.putExtra("idbzdz",bzdzId);
        intent.putExtra("type","house");
        // The row comes from houses, so the position refers to the filtered list on screen.
        intent.putExtra("idsyfw",houses.get(position).getIdsyfw());
        intent.putExtra("sfsc",favFlag);
        startActivity(intent);
    }

    // HTTP requests
    private void requestHouses(Context mContext, String keyword, String page) {
        // Both lists are cleared before sending, so typing during a load filters nothing until the
        // reply arrives.
        try {
            if (houses!= null)houses.clear();
            if (allHouses != null)allHouses.clear();
            // Shows the spinner for loads started by the search button or a returning screen, not
            // only for pull-to-refresh.
            refreshLayout.setRefreshing(true);
            JSONObject mBody = new JSONObject();
            mBody.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
            mBody.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
            mBody.put("systemid", addressId);
            mBody.put("lvfzxm",keyword );
            mBody.put("idbzdz",bzdzId );

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");

            // The stored base URL picks the host: if it contains the marker text,
            // VanaUtils.baseUrl is used, else fallbackBaseUrl. The favourite requests make the
            // same choice.
            String url = baseUrl.contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/gather/syfwjbxxs.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/gather/syfwjbxxs.html";

            // Tags the request with the activity, the key OkGo uses to cancel requests by tag.
            OkGo.<ServerResponse<List<VanaHouseEntity>>>post(url)
                    .tag(mContext)
                    .upJson(mBody)
                    .execute(new ResponseCallback<ServerResponse<List<VanaHouseEntity>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<VanaHouseEntity>>> response) {
                            if (response != null) {
                                // Only code 200 counts as success; other codes go to
                                // VanaUtils.handleApiError with the server message.
                                if(response.body().code == 200)
                                {
                                    List<VanaHouseEntity> houseList = response.body().result;
                                    if (houseList != null) {
                                        listLayout.setVisibility(View.VISIBLE);
                                        emptyImage.setVisibility(View.GONE);
                                        // The list reaches the adapter through uiHandler as
                                        // message 111 rather than being set here directly.
                                        Message msg = new Message();
                                        msg.what = 111;
                                        msg.obj = houseList;
                                        uiHandler.sendMessage(msg);
                                    }
                                    // A null result sends no message, so the empty image and
                                    // toast are shown here.
                                    if (houseList == null) {
                                        NetworkUtil.showToast("暂无数据", false);
                                        listLayout.setVisibility(View.GONE);
                                        emptyImage.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    VanaUtils.handleApiError(ActualHouseActivity.this, response.body().code, response.body().msg);
                                }

                            }
                            // Stops the spinner here too, since a non-200 or null-result reply
                            // sends no message.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<VanaHouseEntity>>> response) {
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            // Shows the message of the request's exception as a toast.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });

        } catch (Exception e) {
            // An exception while building the body or URL is printed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to add the address, given as bzdzId in string form, to the favourites; the
     * star changes only on a code-200 reply.
     */
    private void addCollection  (Context mContext, String id){
        try{
            JSONObject mBody = new JSONObject();
            mBody.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
            mBody.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
            mBody.put("idbzdz", id);
            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");

            String url = baseUrl.contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/ywjldzsc/addevery.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/addevery.html";

            OkGo.<ServerResponse>post(url)
                    .tag(mContext)
                    .upJson(mBody)
                    .execute(new ResponseCallback<ServerResponse>() {
                        @Override
                        public void onSuccess(Response<ServerResponse> response) {
                            if (response != null) {
                                if(response.body().code == 200)
                                {
                                    NetworkUtil.showToast( response.body().msg, false);
                                    // After a successful add the star shows as selected and
                                    // notCollected becomes false, so the next click cancels.
                                    favImage.setImageResource(R.drawable.work_record_btn_collection_selected);
                                    notCollected = false;
                                }
                                else {
                                    VanaUtils.handleApiError(ActualHouseActivity.this, response.body().code, response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse> response) {
                            // On failure the star and notCollected are left unchanged.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }

                    });


        } catch (JSONException e) {
            e.printStackTrace();
            }
    }
    /**
     * Same as addCollection but for the cancel request; a code-200 reply restores the default
     * star.
     */
    private void cancelCollection (Context context, String id){
        try{
            JSONObject mBody = new JSONObject();
            mBody.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
            mBody.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
            mBody.put("idbzdz", id);
            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");

            String url = baseUrl.contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/ywjldzsc/cancelevery.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/cancelevery.html";

            OkGo.<ServerResponse>post(url)
                    .tag(context)
                    .upJson(mBody)
                    .execute(new ResponseCallback<ServerResponse>() {
                        @Override
                        public void onSuccess(Response<ServerResponse> response) {
                            if (response != null) {
                                if(response.body().code == 200)
                                {
                                    NetworkUtil.showToast( response.body().msg, false);
                                    // After a successful cancel the star shows as default and
                                    // notCollected becomes true, so the next click adds again.
                                    favImage.setImageResource(R.drawable.work_record_btn_collection_default);
                                    notCollected = true;
                                }
                                else {
                                    VanaUtils.handleApiError(ActualHouseActivity.this, response.body().code, response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse> response) {
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }

                    });



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // toggles the favourite state of the current address
    private DebouncedClickListener collectListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Only the success callbacks change notCollected, so after a failed request the next
            // click repeats the same add or cancel.
            if (notCollected) {
                addCollection(ActualHouseActivity.this, String.valueOf(bzdzId));
            } else {
                cancelCollection(ActualHouseActivity.this, String.valueOf(bzdzId));
            }
        }
    };
}
