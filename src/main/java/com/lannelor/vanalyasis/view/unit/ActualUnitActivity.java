/*
 * Shows the units registered at one address, loads them from a server and filters them locally as
 * the user types. setupViews reads the address id, name and collection flag from the launching
 * intent, wires the list adapter and calls onRefresh, which runs searchUnits and then queryUnits.
 * queryUnits posts the server result to the handler as message 111, and the handler fills the
 * adapter. displayedUnits is the list the adapter shows and the list that item clicks index into,
 * while allUnits holds the last server list that the text watcher filters. The star icon adds or
 * cancels a collection through addCollect and cancelCollect, and notCollected decides which of the
 * two requests the next click sends.
 */
package com.lannelor.vanalyasis.view.unit;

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
import com.lannelor.vanalyasis.bean.VanaUnitEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.XActualUnitAdapter;
import com.lannelor.vanalyasis.view.fragment.WatermarkDrawable;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for pull-to-refresh, load-more, button clicks and both kinds of
 * list item click, so each of these callbacks is a method of this class.
 */
public class ActualUnitActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener
{

    /**
     * Each annotated view field names its layout id, and onCreate uses these fields right after
     * setContentView.
     */
    @ViewInject(id = R.id.titlebar_button_left)        //back
            TextView backButton;
    @ViewInject(id = R.id.titlebar_textview)
    TextView titleText;
    @ViewInject(id = R.id.address_tv)
    TextView addressTv;
    @ViewInject(id = R.id.refresh_layout)      //refresh
            SwipeRefreshLayout refreshLayout;
    @ViewInject(id = R.id.recyclerView)                //列表
            RecyclerView recyclerView;
    @ViewInject(id = R.id.work_sourch_btn)
    Button searchBtn;
    @ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEdit;
    @ViewInject(id = R.id.fab_unit_add)
    FloatingActionButton addFab;
    @ViewInject(id = R.id.item_fav_list_img1)          //收藏
            ImageView collectImg;
    @ViewInject(id = R.id.img_empty)             //空数据
            ImageView emptyImg;
    @ViewInject(id = R.id.rl_listview)
    RelativeLayout listLayout;
    @ViewInject(id = R.id.rl_water)
    RelativeLayout waterLayout;

    /**
     * Created in setupViews; the handler and the text watcher both push new lists into it.
     */
    private XActualUnitAdapter adapter = null;
    private String addressId = "";
    private String addressData = "";        //地址名称
    private String searchKeyword = "";      //搜索关键字

    /**
     * Address id from the intent extra idbzdz, 0 when the activity starts without extras; the unit
     * query sends it as a number and the collection requests send it as text.
     */
    private int bzdzId;
    private int pageNumber = 0;
    private int pageCount = 0;
    private VanaWifiDBDao wifiDao;
    private String collectFlag = "";
    /**
     * Starts false, and only setupViews and the two collection success callbacks write it.
     */
    private boolean notCollected = false;
    /**
     * The list the adapter was last given, which onItemClick and onItemChildClick index by
     * position; it holds either a server result or a filtered copy of one.
     */
    private List<VanaUnitEntity> displayedUnits = new ArrayList<>();
    /**
     * Source list for local filtering; only the handler sets it, to the latest server result, so
     * typing narrows that result and never sends a request.
     */
    private List<VanaUnitEntity> allUnits = new ArrayList<>();
    /**
     * Built on the thread that creates the activity, so handleMessage runs there and may update
     * views; queryUnits posts server results here as message 111.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // Any other what value skips the list update and only stops the refresh spinner.
            if (msg.what == 111)
            {
                //列表显示
                displayedUnits = (List<VanaUnitEntity>) msg.obj;

                // From here both fields point to the same list, so clearing one clears the other
                // until the text watcher replaces displayedUnits with a new list.
                allUnits = displayedUnits;

                if (displayedUnits != null && displayedUnits.size() > 0)
                {
                    listLayout.setVisibility(View.VISIBLE);

                    emptyImg.setVisibility(View.GONE);

                    // Fifty appears to be the page size: a shorter result takes the loadMoreEnd()
                    // path and a full one takes the loadMoreComplete() path on the adapter.
                    if (displayedUnits.size() < 50)
                    {
                        // For example, 12 units take this branch, and exactly 50 or more take the
                        // next one.
                        adapter.setNewData(displayedUnits);
                        adapter.loadMoreEnd();
                    }
                    if (displayedUnits.size() >= 50)
                    {
                        adapter.setNewData(displayedUnits);
                        adapter.loadMoreComplete();
                    }
                } else
                {

                    if (displayedUnits != null && displayedUnits.size() > 0)
                    {
                        displayedUnits.clear();
                    }

                    // The adapter still receives the list, so rows from an earlier search are
                    // replaced, and load-more finishes in its ended state.
                    adapter.setNewData(displayedUnits);
                    adapter.loadMoreComplete();
                    adapter.loadMoreEnd();

                    NetworkUtil.showToast("暂无数据", false);

                    //无数据
                    listLayout.setVisibility(View.GONE);

                    emptyImg.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every message, with or without data, so the spinner started in queryUnits
            // is stopped here as well.
            if (refreshLayout.isRefreshing())
            {
                refreshLayout.setRefreshing(false);
            }
        }

        ;
    };
    //单位列表搜索（输入时实时过滤）
    TextWatcher searchWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence searchStr, int i, int i1, int i2)
        {

            // With no loaded units the typed text is ignored and the list stays as it is.
            if (allUnits != null && allUnits.size() > 0)
            {
                // The typed text is quoted before it is compiled, so characters such as '.', '('
                // or '[' are matched literally.
                Pattern mPattern = Pattern.compile(Pattern.quote(searchStr.toString()));

                // A new list is built each time, so allUnits keeps every loaded unit and deleting
                // characters widens the result again.
                displayedUnits = new ArrayList<>();

                // The four getters are tried in order and the first match adds the unit, so a unit
                // matching several fields appears once. Typing "13" adds a unit whose
                // getLvfddbrlxdh contains "13" even when getLvdwzcmc does not. Empty text matches
                // any string, so clearing the box shows every loaded unit again.
                for (int m = 0; m < allUnits.size(); m++)
                {
                    VanaUnitEntity data = allUnits.get(m);

                    String dwzcmc = data.getLvdwzcmc() == null ? "" : data.getLvdwzcmc();
                    String fddbr = data.getLvfddbrxm() == null ? "" : data.getLvfddbrxm();
                    String fddbrlxdh = data.getLvfddbrlxdh() == null ? "" : data.getLvfddbrlxdh();
                    String yyzzh = data.getLvyyzzh() == null ? "" : data.getLvyyzzh();

                    // Missing fields are read as empty text, so an empty field falls through to
                    // the next check instead of dropping the unit.
                    if (dwzcmc != null)
                    {
                        if (mPattern.matcher(dwzcmc).find())
                        {
                            VanaUnitEntity ProUnit = allUnits.get(m);
                            displayedUnits.add(ProUnit);
                        } else
                        {
                            if (fddbr != null)
                            {
                                if (mPattern.matcher(fddbr).find())
                                {
                                    VanaUnitEntity ProUnit = allUnits.get(m);
                                    displayedUnits.add(ProUnit);
                                } else
                                {
                                    if (fddbrlxdh != null)
                                    {
                                        if (mPattern.matcher(fddbrlxdh).find())
                                        {
                                            VanaUnitEntity ProUnit = allUnits.get(m);
                                            displayedUnits.add(ProUnit);
                                        } else
                                        {
                                            if (yyzzh != null)
                                            {
                                                if (mPattern.matcher(yyzzh).find())
                                                {
                                                    VanaUnitEntity ProUnit = allUnits.get(m);
                                                    displayedUnits.add(ProUnit);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Filtered results are not paged, so load-more is ended after the list is set.
                adapter.setNewData(displayedUnits);

                adapter.loadMoreComplete();
                adapter.loadMoreEnd();

            }
        }

        @Override
        public void afterTextChanged(Editable editable)
        {

        }
    };
    //收藏
    private DebouncedClickListener collectClickListener = new DebouncedClickListener() {

        // The icon and notCollected change only in the success callbacks, so after a failed
        // request the next click sends the same request again.
        @Override
        public void onSingleClick(View v) {

            // While the address is not collected this branch adds it, and the success callback sets
            // notCollected back to false.
            if (notCollected) {
                //收藏
                addCollect(ActualUnitActivity.this, String.valueOf(bzdzId));

            } else {

                //取消收藏
                cancelCollect(ActualUnitActivity.this, String.valueOf(bzdzId));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actual_unit);

        backButton.setText(R.string.back_name);
        titleText.setText(R.string.unit_title);

        List<String> markTexts = new ArrayList<>();
        markTexts.add(VanaUtils.getPreference(this, "COMMON_WATER_TEXT"));

        // The watermark text is a stored preference and is drawn as the background of the
        // watermark layout.
        WatermarkDrawable watermarkDrawable = new WatermarkDrawable(ActualUnitActivity.this, markTexts, -30, 13);
        waterLayout.setBackground(watermarkDrawable);

        backButton.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        addFab.setOnClickListener(this);
        collectImg.setOnClickListener(collectClickListener);
        emptyImg.setOnClickListener(this);

        searchEdit.addTextChangedListener(searchWatcher);
        //数据库
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();

        // The local Wi-Fi table is emptied each time this screen is created; wifiDao is not used
        // again in this class.
        wifiDao.deleteAll();

        //控件初始化
        setupViews();
    }

    /**
     * Needs the view fields already bound, and it ends by starting the first query through
     * onRefresh, so the list loads once when the screen opens.
     */
    private void setupViews() {

        Intent intent = getIntent();
        // Without extras the defaults stay: an empty address id and name, bzdzId 0, and an empty
        // collectFlag that hides the star icon.
        if (intent != null && intent.getExtras() != null) {

            addressId = intent.getExtras().getString("addressid");
            addressData = intent.getExtras().getString("addressdata");
            bzdzId = intent.getExtras().getInt("idbzdz");
            collectFlag = intent.getExtras().getString("sfsc");
        }

        addressTv.setText("地址：" + addressData);

        //列表
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts on displayedUnits, which is still empty at this point.
        adapter = new XActualUnitAdapter(displayedUnits);
        // This setting and the isFirstOnly(false) call below configure the adapter before it is
        // attached; loadMoreEnd() after the listeners are wired starts it in the same state used
        // for short result lists.
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);

        recyclerView.setAdapter(adapter);
        //刷新颜色
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        //下拉动作
        refreshLayout.setOnRefreshListener(this);
        //滑动至底部事件
        adapter.setOnLoadMoreListener(this, recyclerView);
        //条目点击事件
        adapter.setOnItemClickListener(this);
        //条目内控件点击事件
        adapter.setOnItemChildClickListener(this);
        adapter.loadMoreEnd();

        //收藏
        if (collectFlag != null) {

            if (collectFlag.equals("1")) {

                // notCollected true means a click adds a collection; "1" shows the selected icon
                // and makes the next click cancel it.
                notCollected = false;
                collectImg.setImageResource(R.drawable.work_record_btn_collection_selected);
            } else if (collectFlag.equals("0")) {

                notCollected = true;
                collectImg.setImageResource(R.drawable.work_record_btn_collection_default);
            } else {
                // Any flag other than "1" or "0" hides the icon, so no collection request can be
                // sent from this screen.
                collectImg.setVisibility(View.GONE);
            }
        } else {
            collectImg.setVisibility(View.GONE);
        }

        onRefresh();
    }

    /**
     * 搜索单位
     */
    private void searchUnits(String sch)
    {
        // Without a network the query is skipped, and the spinner, which a pull may have started,
        // is stopped.
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances()))
        {
            // Every search restarts from page zero; onLoadMoreRequested() only increments
            // pageNumber and that value is not sent with the query.
            pageNumber = 0;
            queryUnits(ActualUnitActivity.this, sch);
        } else
        {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接",false);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v)
    {
        // The add button and the empty-state image share one case, so tapping the empty picture
        // also opens the add screen.
        switch (v.getId())
        {
            case R.id.titlebar_button_left:
                this.finish();
                break;
            case R.id.work_sourch_btn:          //search

                //隐藏软键盘

                InputMethodManager closeInput = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (closeInput != null)
                {
                    closeInput.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }

                // Only '&' is escaped before sending; the trimmed keyword is stored in
                // searchKeyword, so refresh and returning from the edit screen search with it
                // again.
                searchKeyword = searchEdit.getText().toString().trim().replace("&", "%26");
                // For example, " A & B " is trimmed and escaped to "A %26 B" before the query.
                searchUnits(searchKeyword);

                break;
            case R.id.fab_unit_add:
            case R.id.img_empty:       //添加

                Intent intentAdd = new Intent(ActualUnitActivity.this, AddActualUnitActivity.class);

                intentAdd.putExtra("addressid", addressId);
                intentAdd.putExtra("addressdata", addressData);
                intentAdd.putExtra("idbzdz", bzdzId);
                // Request code 200 makes onActivityResult repeat the current search when the add
                // screen closes.
                startActivityForResult(intentAdd, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so the list reloads even when the add or edit screen
        // was cancelled.
        if (requestCode == 200) {

            //刷新
            searchUnits(searchKeyword);
        }
    }

    /**
     * 下拉刷新
     */

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh and setupViews both reload with the keyword last taken from the search
        // button, not with the text now in the box.
        searchUnits(searchKeyword);
    }

    @Override
    public void onLoadMoreRequested() {

        pageNumber++;
    }

    /**
     * recyclerviewItem点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        //list条目修改
        Intent intentUpdate = new Intent(ActualUnitActivity.this, AddActualUnitActivity.class);

        // Opens the edit screen with request code 200, so the list reloads when it closes.
        intentUpdate.putExtra("addressid", addressId);
        intentUpdate.putExtra("addressdata", addressData);
        intentUpdate.putExtra("idbzdz", bzdzId);
        startActivityForResult(intentUpdate, 200);

        // postSticky keeps the unit as the last sticky event of its type, so a subscriber that
        // registers after the new screen starts can still receive it; position is valid for
        // displayedUnits because the adapter was given that same list.
        EventBus.getDefault().postSticky(displayedUnits.get(position));
    }

    /**
     * recyclerviewListItem内控件点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        // The edit button repeats what onItemClick does; the work-person button opens the
        // employment screen for the tapped unit.
        switch (view.getId()) {

            case R.id.unit_edit_btn:
                //list条目修改
                Intent intentUpdate = new Intent(ActualUnitActivity.this, AddActualUnitActivity.class);

                intentUpdate.putExtra("addressid", addressId);
                intentUpdate.putExtra("addressdata", addressData);
                intentUpdate.putExtra("idbzdz", bzdzId);
                startActivityForResult(intentUpdate, 200);

                EventBus.getDefault().postSticky(displayedUnits.get(position));

                break;

            case R.id.unit_work_person:       //用工

                // This screen is started without a request code, so returning from it does not
                // reload the list.
                Intent intent = new Intent(ActualUnitActivity.this, EmployedActivity.class);

                intent.putExtra("addressid", addressId);
                intent.putExtra("addressdata", addressData);
                intent.putExtra("idbzdz", bzdzId);
                // The unit id and the collection flag are passed on along with the address extras.
                intent.putExtra("sydwid", displayedUnits.get(position).getIdsydw());
                intent.putExtra("sfsc",collectFlag);

                startActivity(intent);
                break;
        }
    }

    /**
     * 单位信息查询
     */
    private void queryUnits(Context context, String sch)
    {
        // The spinner is turned on before the request, so a search from the button or after
        // returning from another screen also shows it; onSuccess, onError and the handler turn it
        // off.
        try
        {
            refreshLayout.setRefreshing(true);

            //查询单位列表
            JSONObject queryUnitObj = new JSONObject();

            queryUnitObj.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            queryUnitObj.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            // bzdzId is boxed as a Long, so the JSON holds a number, while addCollect and
            // cancelCollect send the id as text.
            queryUnitObj.put("idbzdz", Long.valueOf(bzdzId));
            queryUnitObj.put("search", sch);

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String GETWGRY_URL = "";
            // When the stored base URL contains the marker text, VanaUtils.baseUrl is used,
            // otherwise VanaUtils.fallbackBaseUrl; each collection request makes the same choice.
            if (baseUrl.contains("拍拍采")) {
                GETWGRY_URL = VanaUtils.baseUrl + "/api/2.2/sydw/getsydw.html";
            } else {
                GETWGRY_URL = VanaUtils.fallbackBaseUrl + "/api/2.2/sydw/getsydw.html";
            }

            // The request is tagged with the activity, so OkGo can find or cancel it by that tag.
            OkGo.<ServerResponse<List<VanaUnitEntity>>>post(GETWGRY_URL)
                    .tag(context)
                    .upJson(queryUnitObj)
                    .execute(new ResponseCallback<ServerResponse<List<VanaUnitEntity>>>() {

                        @Override
                        public void onSuccess(Response<ServerResponse<List<VanaUnitEntity>>> response) {

                            if (response != null) {
                                // Any code other than 200 goes to VanaUtils.handleApiError with
                                // the server message, and the list on screen is left unchanged.
                                if (response.body().code == 200) {
                                    // Clearing here also empties allUnits, because both fields
                                    // point at the same list object; the adapter is told at once.
                                    if (displayedUnits != null) {
                                        displayedUnits.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    List<VanaUnitEntity> workers = response.body().result;

                                    // Any non-null result is handed to the handler, which shows
                                    // the empty state for an empty list.
                                    if (workers != null) {

                                        //数据交由handler处理
                                        Message msg = new Message();
                                        msg.what = 111;
                                        msg.obj = workers;
                                        // sendMessage queues the list, so the adapter is filled
                                        // when the handler processes the message, not inside this
                                        // callback.
                                        handler.sendMessage(msg);
                                    }

                                    // A null result shows the empty state here.
                                    if (workers == null) {
                                        NetworkUtil.showToast("暂无数据", false);

                                        //无数据
                                        listLayout.setVisibility(View.GONE);

                                        emptyImg.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    VanaUtils.handleApiError(ActualUnitActivity.this, response.body().code, response.body().msg);

                                }
                            }
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }

                        }

                        @Override
                        public void onError(Response<ServerResponse<List<VanaUnitEntity>>> response) {

                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            // The toast shows the exception message of the failed response, and
                            // the list stays as it was.
                            NetworkUtil.showToast(response.getException().getMessage(),false);
                        }
                    });
        } catch (Exception e)
        {
            // Catches failures while building the request, such as a JSONException from put, and
            // prints them without any message to the user.
            e.printStackTrace();
        }
    }

    /**
     * 收藏地址请求
     */
    private void addCollect(Context context, String idbzdz) {

        // Sends the address id with the stored user id and token. On code 200 it shows the server
        // message, switches the icon to the selected picture and sets notCollected to false, so
        // the next click cancels.
        try {
            JSONObject workParams = new JSONObject();

            workParams.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            workParams.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            workParams.put("idbzdz", idbzdz);

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String ADDCOLLECT_URL = "";
            if (baseUrl.contains("拍拍采")) {
                ADDCOLLECT_URL = VanaUtils.baseUrl + "/api/2.2/ywjldzsc/addevery.html";
            } else {
                ADDCOLLECT_URL = VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/addevery.html";
            }

            OkGo.<ServerResponse>post(ADDCOLLECT_URL)
                    .tag(context)
                    .upJson(workParams)
                    .execute(new ResponseCallback<ServerResponse>() {

                        @Override
                        public void onSuccess(Response<ServerResponse> response) {

                            if (response != null) {
                                if (response.body().code == 200) {

                                    NetworkUtil.showToast(response.body().msg, false);

                                    //更新收藏状态

                                    collectImg.setImageResource(R.drawable.work_record_btn_collection_selected);
                                    notCollected = false;

                                } else {
                                    VanaUtils.handleApiError(ActualUnitActivity.this, response.body().code, response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse> response) {

                            // A network failure only shows a toast; the icon and flag stay as they
                            // were, so the next click retries the add.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消收藏地址(idbzdz)
     */
    private void cancelCollect(Context context, String idbzdz) {

        // Mirrors addCollect against the cancel endpoint. On code 200 it shows the server message
        // and restores the default icon.
        try {
            JSONObject workParams = new JSONObject();

            workParams.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            workParams.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            workParams.put("idbzdz", idbzdz);

            String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String CANCELCOLLECT_URL = "";

            if (baseUrl.contains("拍拍采")) {
                CANCELCOLLECT_URL = VanaUtils.baseUrl + "/api/2.2/ywjldzsc/cancelevery.html";
            } else {
                CANCELCOLLECT_URL = VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/cancelevery.html";
            }

            OkGo.<ServerResponse>post(CANCELCOLLECT_URL)
                    .tag(context)
                    .upJson(workParams)
                    .execute(new ResponseCallback<ServerResponse>() {

                        @Override
                        public void onSuccess(Response<ServerResponse> response) {

                            if (response != null) {
                                if (response.body().code == 200) {

                                    NetworkUtil.showToast(response.body().msg, false);

                                    //更新收藏状态
                                    collectImg.setImageResource(R.drawable.work_record_btn_collection_default);

                                    // With notCollected true again, the next click calls
                                    // addCollect.
                                    notCollected = true;

                                } else {
                                    VanaUtils.handleApiError(ActualUnitActivity.this, response.body().code, response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse> response) {

                            // A failure leaves the icon and flag unchanged, so the next click
                            // retries the cancel.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
