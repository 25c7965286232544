/*
 * Shows the employee records tied to one address unit. They are fetched from a server and filtered
 * on the device as the user types. setupViews reads the unit's ids from the launching Intent,
 * builds the list adapter and calls onRefresh, which posts a JSON query. A successful non-empty
 * result goes through uiHandler into both displayedEmployees and allEmployees. searchWatcher
 * narrows allEmployees into a new displayedEmployees without contacting the server, while the
 * search button, pull-to-refresh and every return with request code 200 repeat the server query. A
 * star icon toggles a favourite flag for the unit through add and cancel requests whose success
 * flips notCollected.
 */
package com.lannelor.vanalyasis.view.unit;

import android.annotation.SuppressLint;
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
import com.lannelor.vanalyasis.bean.VanaEmployedEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.XEmployedAdapter;
import com.lannelor.vanalyasis.view.fragment.WatermarkDrawable;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own pull-to-refresh, view clicks, list item taps and load-more
 * events.
 */
public class EmployedActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Handle to a local table that onCreate empties on every creation of this activity; no other
     * method here reads it.
     */
    private VanaWifiDBDao wifiDao;
    @ViewInject(id = R.id.back_tv)
    TextView backTv; // 返回
    @ViewInject(id = R.id.title_tv)
    TextView titleTv; // 标题
    @ViewInject(id = R.id.address_tv)
    TextView addressTv; // 地址
    @ViewInject(id = R.id.net_sourch_srl)
    SwipeRefreshLayout refreshLayout; // 刷新
    @ViewInject(id = R.id.net_sourch_rv)
    RecyclerView recyclerView; // 展示列表
    @ViewInject(id = R.id.work_sourch_btn)
    Button searchBtn; // 搜索
    @ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEdit; // 关键字编辑框
    @ViewInject(id = R.id.fab_personnel_add)
    FloatingActionButton addFab; // 添加人员
    @ViewInject(id = R.id.item_fav_list_img1)
    ImageView collectImg; // 收藏图片
    @ViewInject(id = R.id.empty_rl)
    ImageView emptyImg; // 空
    @ViewInject(id = R.id.rl_listview)
    RelativeLayout listLayout; // 列表面板
    @ViewInject(id = R.id.rl_water)
    RelativeLayout waterLayout; // 水印
    /**
     * Created in setupViews, so it is null until onCreate has reached that call.
     */
    private XEmployedAdapter adapter = null;
    /**
     * Unit identifiers copied from the launching Intent in setupViews and forwarded unchanged to
     * the add or edit screen.
     */
    private String addressId = "";
    private String addressData = "";
    /**
     * Sent as "sydwid" in every list query.
     */
    private Long sydwId = 0L;
    /**
     * Converted with String.valueOf and sent as "idbzdz" by the favourite add and cancel requests.
     */
    private Long bzdzId = 0L;
    /**
     * Server-side search term, starting empty so the first refresh asks for the unit's whole list.
     */
    public String searchKeyword = "";
    private int pageNumber = 0;
    private int pageCount = 0;
    private int selectedPosition = -1;
    private String draftKeyword = "";
    /**
     * Favourite state passed in by the caller: "1" means already a favourite, any other value
     * means not, and null hides the star icon.
     */
    private String collectFlag = "";

    /**
     * True means the next star tap sends an add request, false means it sends a cancel request.
     */
    private boolean notCollected = false;
    /**
     * Rows currently given to the adapter; the filter and the server response both replace or
     * clear it.
     */
    private List<VanaEmployedEntity> displayedEmployees = new ArrayList<VanaEmployedEntity>();
    /**
     * Last full server result, used as the source for local filtering; uiHandler assigns the same
     * list object to both fields, so they share one list until the first filter builds a new one.
     */
    private List<VanaEmployedEntity> allEmployees = new ArrayList<VanaEmployedEntity>();
    /**
     * Created during field initialisation on the activity's thread, so messages are handled on the
     * UI thread where the adapter and views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 111 is the code queryEmployees posts with a non-empty result; any message, whatever
            // its code, still stops the refresh spinner below.
            if (msg.what == 111) {
                displayedEmployees = (List<VanaEmployedEntity>) msg.obj;
                allEmployees = displayedEmployees;
                if (displayedEmployees != null && displayedEmployees.size() > 0) {// 初始化列表
                    // Picks the footer state by size: 30 rows gives loadMoreEnd (no more to load),
                    // while 50 or 80 rows gives loadMoreComplete, which leaves load-more open.
                    if (displayedEmployees.size() < 50) {
                        adapter.setNewData(displayedEmployees);
                        adapter.loadMoreEnd();
                    }// 初始化列表
                    if (displayedEmployees.size() >= 50) {
                        adapter.setNewData(displayedEmployees);
                        adapter.loadMoreComplete();
                    }
                }
            }
            // 关闭刷新
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

    };
    /**
     * Filters the in-memory list on each keystroke and does no server request.
     */
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // With nothing loaded yet, typing changes nothing.
            if (allEmployees != null && allEmployees.size() > 0) {
                // 对内存原始数据进行筛选, 填充新的list执行刷新
                String sql = s.toString();
                // LITERAL makes characters such as "." or "+" match themselves, so typing "138"
                // keeps any row whose name, phone or ID number contains "138"; an empty box
                // matches every row and restores the full list.
                Pattern pattern = Pattern.compile(sql, Pattern.LITERAL);
                displayedEmployees = new ArrayList<VanaEmployedEntity>();
                for (int i = 0; i < allEmployees.size(); i++) {
                    VanaEmployedEntity emp = allEmployees.get(i);
                    String lvxm = emp.getLvxm(); // 姓名
                    Matcher m1 = pattern.matcher(lvxm);

                    String lvlxdh = emp.getLvlxdh();
                    String lvgmsf = emp
                            .getLvgmsfhm();
                    Matcher m3 = pattern.matcher(lvgmsf);
                    // Checks name first, then phone when it is non-empty, then ID number; the else
                    // chain ensures a row is added at most once.
                    if (m1.find()) {
                        VanaEmployedEntity empNew = allEmployees.get(i);
                        displayedEmployees.add(empNew);
                    } else {
                        if (!TextUtils.isEmpty(lvlxdh)) {
                            Matcher m2 = pattern.matcher(lvlxdh);
                            if (m2.find()) {
                                VanaEmployedEntity empNew = allEmployees
                                        .get(i);
                                displayedEmployees.add(empNew);
                            } else {
                                if (m3.find()) {
                                    VanaEmployedEntity empNew = allEmployees
                                            .get(i);
                                    displayedEmployees.add(empNew);
                                }
                            }
                        } else {
                            if (m3.find()) {
                                VanaEmployedEntity empNew = allEmployees
                                        .get(i);
                                displayedEmployees.add(empNew);
                            }
                        }
                    }
                }
                // Calling loadMoreComplete and then loadMoreEnd leaves the filtered list with
                // load-more finished.
                adapter.setNewData(displayedEmployees);
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected view fields are used right after this call, so they must be bound by the
        // time setContentView returns.
        setContentView(R.layout.activity_employed);
        backTv.setText(R.string.back_name);
        titleTv.setText(R.string.employed_title);
        backTv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        this.addFab.setOnClickListener(this);
        this.collectImg.setOnClickListener(this.collectClickListener);
        emptyImg.setOnClickListener(this);
        List<String> waterList = new ArrayList<String>();
        // Tiles the stored watermark text across the background of waterLayout.
        String waterString = VanaUtils.getPreference(this,
                "COMMON_WATER_TEXT");
        waterList.add(waterString);
        WatermarkDrawable draw = new WatermarkDrawable(this, waterList,
                -30, 13);
        waterLayout.setBackground(draw);
        searchEdit.addTextChangedListener(searchWatcher);
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        // Clears every row of that local table each time this screen is created.
        wifiDao.deleteAll();
        // Runs after the listeners are attached, because setupViews ends by starting the first
        // query.
        setupViews();
    }

    private void setupViews() {
        Intent backIntent = this.getIntent();
        // Without extras the defaults stay, so the address label reads only its prefix and
        // collectFlag stays null, hiding the star.
        if (backIntent != null && backIntent.getExtras() != null) {
            this.addressId = backIntent.getExtras().getString("addressid");
            this.addressData = backIntent.getExtras().getString("addressdata");
            this.sydwId = backIntent.getExtras().getLong("sydwid");
            // The id arrives as an int and is widened to long; the click handlers later send it
            // back as a long extra.
            this.bzdzId = (long) backIntent.getExtras().getInt("idbzdz");
            this.collectFlag = backIntent.getExtras().getString("sfsc");
        }
        String address = "地址：" + this.addressData;
        this.addressTv.setText(address);
        this.searchBtn.setOnClickListener(this);
        // 默认使用线性展示,以及增删动画 设置对应列表适配器.
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(EmployedActivity.this));
        this.adapter = new XEmployedAdapter(this.displayedEmployees);
        this.adapter.openLoadAnimation(2);
        this.adapter.isFirstOnly(false);
        this.recyclerView.setAdapter(this.adapter);
        // 加载监听
        this.refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        this.refreshLayout.setOnRefreshListener(this);
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        // 选中跳转列表
        this.adapter.setOnItemClickListener(this);
        // Marks load-more as ended before any data exists, so an empty list shows no loading
        // footer.
        this.adapter.loadMoreEnd();
        // 刷新收藏标记
        if (this.collectFlag != null) {
            // "1" shows the filled star and sets notCollected to false, so the first tap cancels
            // the favourite.
            if (this.collectFlag.equals("1")) {
                this.notCollected = false;
                this.collectImg.setImageResource(R.drawable.work_record_btn_collection_selected);
            } else {
                this.notCollected = true;
                this.collectImg.setImageResource(R.drawable.work_record_btn_collection_default);
            }
        } else {
            this.collectImg.setVisibility(View.GONE);
        }
        // First query, sent with the empty searchKeyword.
        onRefresh();
    }

    /**
     * Every server search passes through here with this activity as the request tag.
     */
    private void searchEmployees(String searchkey) {
        queryEmployees(this, searchkey);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_tv:
                this.finish(); // 返回上一页
                break;
            // The add button and the empty-state image both open the same screen with the unit's
            // ids and request code 200, but without posting an entity.
            case R.id.fab_personnel_add:
            case R.id.empty_rl:
                Intent intent1 = new Intent(EmployedActivity.this, AddEmployeeActivity.class);
                intent1.putExtra("addressid", this.addressId);
                intent1.putExtra("addressdata", this.addressData);
                intent1.putExtra("sydwid", this.sydwId);
                intent1.putExtra("idbzdz", this.bzdzId);
                startActivityForResult(intent1, 200);
                break;
            // Hides the keyboard, then sends the trimmed box text to the server.
            case R.id.work_sourch_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
                }
                // The button stores the trimmed box text in searchKeyword, so pull-to-refresh and
                // returning from a child screen search with it again.
                this.searchKeyword = this.searchEdit.getText().toString().trim();
                searchEmployees(this.searchKeyword);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the same screen as the add button, but also posts the tapped record as a sticky
     * EventBus event.
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter,
                                View view, int i) {
        this.selectedPosition = i;
        Intent intent = new Intent(EmployedActivity.this, AddEmployeeActivity.class);
        intent.putExtra("addressid", this.addressId);
        intent.putExtra("addressdata", this.addressData);
        intent.putExtra("sydwid", this.sydwId);
        intent.putExtra("idbzdz", this.bzdzId);
        startActivityForResult(intent, 200);
        // i indexes displayedEmployees, which is the list the adapter was last given, so after
        // filtering it points at the filtered row and not at allEmployees.
        EventBus.getDefault().postSticky(displayedEmployees.get(i));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-queries on every return with code 200, whatever resultCode the child set.
        if (requestCode == 200) {
            // 返回刷新
            searchEmployees(this.searchKeyword);
        }
    }

    /**
     * Load-more events are ignored; the query carries no page number, so one response holds the
     * whole list.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onRefresh() {
        searchEmployees(this.searchKeyword);
    }

    /**
     * Posts sydwid, the keyword and the stored user id and token as JSON, then updates the list,
     * the empty view and the spinner from the callback.
     */
    private void queryEmployees(Context context, String keyWord) {
        try {
            JSONObject json = new JSONObject();
            json.put("sydwid", this.sydwId);
            json.put("search", keyWord);
            json.put("userid", VanaUtils.getPreference(VApplication.context,
                    "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(
                    VApplication.context, "commonApiAuthToken"));
            String baseString = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            // Chooses between VanaUtils.baseUrl and VanaUtils.fallbackBaseUrl depending on whether
            // the stored base URL contains this marker text; the two favourite requests use the
            // same rule.
            if (baseString.contains("拍拍采")) {
                baseString = VanaUtils.baseUrl + "/api/2.2/sydw/getcyry.html";
            } else {
                baseString = VanaUtils.fallbackBaseUrl + "/api/2.2/sydw/getcyry.html";
            }
            // Tagging with the context lets OkGo requests belonging to this activity be found or
            // cancelled by that tag.
            PostRequest postRequest = (PostRequest) ((PostRequest) OkGo.post(baseString).tag(context)).upJson(json);
            postRequest.execute(new ResponseCallback<ServerResponse<List<VanaEmployedEntity>>>() {
                @Override
                public void onSuccess(Response<ServerResponse<List<VanaEmployedEntity>>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            List<VanaEmployedEntity> data = response.body().result;
                            // Shows the list panel and clears the old rows, then hands the new
                            // data to uiHandler, which swaps it into both list fields.
                            if (data != null && data.size() > 0) {
                                listLayout.setVisibility(View.VISIBLE);
                                emptyImg.setVisibility(View.GONE);
                                displayedEmployees.clear();
                                Message message = new Message();
                                message.what = 111;
                                message.obj = data;
                                uiHandler.sendMessage(message);
                            }
                            // An empty result clears the adapter, shows a toast and switches to
                            // the empty image, which also opens the add screen when tapped.
                            if (data == null || data.size() == 0) {
                                if (displayedEmployees != null && displayedEmployees.size() > 0) {
                                    displayedEmployees.clear();
                                }
                                adapter.setNewData(displayedEmployees);
                                adapter.loadMoreComplete();
                                adapter.loadMoreEnd();
                                NetworkUtil.showToast("暂无数据", false);
                                listLayout.setVisibility(View.GONE);
                                emptyImg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Any code other than 200 goes to handleApiError with the server's
                            // message, and the list is left as it was.
                            VanaUtils.handleApiError(VApplication.getInstances(),
                                    response.body().code, response.body().msg);
                        }
                    }
                    // 在请求成功之后关闭刷新
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaEmployedEntity>>> response) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Stops the spinner and shows the exception message.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the unit as a favourite; on code 200 it shows the server message, fills the star and
     * sets notCollected to false so the next tap cancels.
     */
    private void addCollect(Context context, final String bzdzId) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", VanaUtils.getPreference(VApplication.context,
                    "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(
                    VApplication.context, "commonApiAuthToken"));
            json.put("idbzdz", bzdzId);
            String baseString = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            if (baseString.contains("拍拍采")) {
                baseString = VanaUtils.baseUrl + "/api/2.2/ywjldzsc/addevery.html";
            } else {
                baseString = VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/addevery.html";
            }
            PostRequest postRequest = (PostRequest) ((PostRequest) OkGo.post(baseString).tag(context)).upJson(json);
            postRequest.execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            NetworkUtil.showToast(response.body().msg, false);
                            collectImg.setImageResource(R.drawable.work_record_btn_collection_selected);
                            notCollected = false;
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(),
                                    response.body().code, response.body().msg);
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

    /**
     * Removes the unit from favourites; on success the star returns to its default image.
     */
    private void cancelCollect(Context context, final String bzdzId) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", VanaUtils.getPreference(VApplication.context,
                    "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(
                    VApplication.context, "commonApiAuthToken"));
            json.put("idbzdz", bzdzId);
            String baseString = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            if (baseString.contains("拍拍采")) {
                baseString = VanaUtils.baseUrl + "/api/2.2/ywjldzsc/cancelevery.html";
            } else {
                baseString = VanaUtils.fallbackBaseUrl + "/api/2.2/ywjldzsc/cancelevery.html";
            }
            PostRequest postRequest = (PostRequest) ((PostRequest) OkGo.post(baseString).tag(context)).upJson(json);
            postRequest.execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            NetworkUtil.showToast(response.body().msg, false);
                            // After a successful cancel, notCollected becomes true, so the next tap
                            // adds the collection again.
                            collectImg.setImageResource(R.drawable.work_record_btn_collection_default);
                            notCollected = true;
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(),
                                    response.body().code, response.body().msg);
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

    // 添加或者取消收藏接口
    private DebouncedClickListener collectClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The choice depends on the current notCollected value, which changes only when the
            // server confirms. A tap made while a request is still pending sends the same request
            // again.
            if (notCollected)
                addCollect(EmployedActivity.this, String.valueOf(bzdzId));
            else cancelCollect(EmployedActivity.this, String.valueOf(bzdzId));
        }
    };
}
