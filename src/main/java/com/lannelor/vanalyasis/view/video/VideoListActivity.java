package com.lannelor.vanalyasis.view.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaNoStandardCollect;
import com.lannelor.vanalyasis.bean.VanaParameterHeaderOffline;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.image.BitmapUtil;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.greendao.entity.VanaWorkInfoDB;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWorkInfoDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.DateUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.house.StringJsonAdapter;
import com.lannelor.vanalyasis.view.offline.AddOfflinePersonnelActivity;
import com.lannelor.vanalyasis.view.offline.OfflineWorkCheckAdapter;
import com.lannelor.vanalyasis.view.offline.RightFragment;
import com.lannelor.vanalyasis.view.personnel.AddActualPopulationActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh, click, adapter item-click, load-more and three offline-adapter callback
 * interfaces, so the activity itself receives every list and button event and keeps all list state
 * in its own fields.
 */
public class VideoListActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, OfflineWorkCheckAdapter.EasyClickListener, OfflineWorkCheckAdapter.ClickListener, OfflineWorkCheckAdapter.ItemClickListener {
    /**
     * Every view field annotated this way is bound by FinalActivity.initInjectedView in onCreate
     * and is null before that call, so no listener or text may be set on these views until
     * injection has run.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.back_button)
    TextView backButton;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.title_text)
    TextView titleText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.title_right)
    TextView titleRightText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.work_sourch_btn)
    Button searchButton;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEditText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.work_recycler_view)
    RecyclerView recyclerView;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.title_right_select)
    TextView selectText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.rl_bottom)
    RelativeLayout bottomLayout;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.iv_cb)
    ImageView checkAllImage;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.tv_cb)
    TextView checkAllText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.tv_all_selected_count)
    TextView selectedCountText;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.btn_batch_collection_activity)
    Button batchCollectionButton;
    /**
     * Offline records from the local personnel-work table. onCreate and onActivityResult reload it
     * with loadAll, and deletes and successful uploads remove an entry from this list and from the
     * table together, so the list and the table stay in step.
     */
    private List<VanaPersonnelWorkDB> personnelWorkList;
    private OfflineWorkCheckAdapter offlineAdapter;//离线信息记录adapter
    private boolean allSelected;// 是否全选
    /**
     * selectedCount goes up and down with single taps, is set to the row count or 0 by select-all,
     * and is overwritten with selectedTotal after a delete; the batch button does nothing while it
     * is 0.
     */
    private int selectedCount;// 记录选中数量
    private int selectedTotal;// 记录选中数量
    private boolean batchMode;//批量模式
    /**
     * 1 means the offline adapter shows its check state and batchMode is true; the value is passed
     * to offlineAdapter.setCheckMode.
     */
    private int batchState = 0;
    private LoadingDialog loadingDialog;
    private VanaPersonnelWorkDBDao personnelWorkDao;
    private FragmentManager fragmentManager;
    private RightFragment rightFragment;

    /**
     * Zero-based page index sent as "page" with 50 rows per page; every new query resets it to 0
     * and onLoadMoreRequested increments it.
     */
    private int pageNumber = 0;
    /**
     * Trimmed search text with each "&" replaced by "%26"; it is public and is passed into
     * loadWorkList again whenever the category changes.
     */
    public String searchKeyword = "";
    /**
     * listMode also takes the value 2 when the drawer selects the offline list; onRefresh then
     * only clears the spinner and loads nothing.
     */
    private int listMode = 1;//1 标准, 0 非标准
    private WorkInfoAdapter workInfoAdapter = null;
    private WorkInfoNoAdapter workInfoNoAdapter = null;
    /**
     * workInfoList holds the rows behind the standard adapter; cachedWorkInfoList is a fresh copy
     * taken after each standard page arrives and is restored by loadWorkList when the keyword has
     * not changed; noStandardList is replaced by each non-standard response.
     */
    private List<VanaWorkInfoDB> workInfoList = new ArrayList<>();
    private List<VanaWorkInfoDB> cachedWorkInfoList = new ArrayList<>();
    private List<VanaNoStandardCollect> noStandardList = new ArrayList<>();

    private AddressPopup categoryPopup;
    /**
     * The last filter chosen for standard queries. onRefresh and onLoadMoreRequested reuse these
     * values, and when either date is empty they fall back to a range from one month ago to the
     * current hour; gzlx starts as "1".
     */
    private String filterGzlx = "1";
    private String filterDzmc = "";
    private String filterDjlx = "";
    private String filterStartDate = "";
    private String filterEndDate = "";

    /**
     * Local table mirroring the fetched standard records; a successful first-page standard query
     * clears it before the new rows are inserted.
     */
    private VanaWorkInfoDBDao workInfoDao;

    /**
     * Maps the two address categories to the codes used by listMode and switchCategory: standard
     * is 1, nonstandard is 0.
     */
    public enum Category {
        standard(1),
        nonstandard(0);

        public int code;

        Category(int code) {
            this.code = code;
        }

        /**
         * Returns the code as text, so standard prints as "1" and nonstandard as "0".
         */
        public String toString() {
            return String.valueOf(code);
        }
    }

    /**
     * Called by the category popup with a code. A matching code sets the title text, plays the
     * slide animation for its direction, sets listMode and reloads with the current keyword before
     * closing the popup. A code that matches neither category changes nothing and leaves the popup
     * open.
     */
    private void switchCategory(int modeCode) {
        if (modeCode == Category.standard.code) {
            titleRightText.setText("标准地址");
            playLayoutAnimation(R.anim.yongim_slide_left_in);
            listMode = 1;
            loadWorkList(searchKeyword, Category.standard.code);
            categoryPopup.dismiss();
        }
        if (modeCode == Category.nonstandard.code) {
            titleRightText.setText("非标准地址");
            playLayoutAnimation(R.anim.yongim_slide_right_in);
            listMode = 0;
            loadWorkList(searchKeyword, Category.nonstandard.code);
            categoryPopup.dismiss();
        }
    }

    /**
     * Receives the values chosen in the drawer. An empty gzlx selects the non-standard list when
     * both dates are set, otherwise the offline list from the local table; a non-empty gzlx stores
     * every value in the filter fields and requests page 0 of the standard records. startDate and
     * endDate must not be null, since equals is called on them. Example: gzlx "" with both dates
     * set queries non-standard records for that range; gzlx "" with an empty start date shows the
     * offline list.
     */
    private void applyDrawerFilter(View view, String startDate, String endDate, String gzlx, String dzmc, String djlx) {
        if (TextUtils.isEmpty(gzlx)) {
            if (!startDate.equals("") && !endDate.equals("")) {
                // The batch bar is hidden because check boxes apply only to the offline list.
                bottomLayout.setVisibility(View.INVISIBLE);
                listMode = 0;
                try {
                    drawerLayout.closeDrawers();
                    requestNoStandardRecords(this, startDate, endDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Mode 2 makes later pull-to-refresh gestures only stop the spinner, so the
                // offline list is not reloaded from the table by a refresh.
                listMode = 2;
                drawerLayout.closeDrawers();
                if (personnelWorkList != null && personnelWorkList.size() > 0) {
                    // A new adapter is built on every entry; the method references route its
                    // detail, item and delete callbacks back to this activity, and the setOn...
                    // calls below also register the activity as listener.
                    offlineAdapter = new OfflineWorkCheckAdapter(1, this::click,this::onItemClickListener,this::onEasyClickListener);
                    recyclerView.setAdapter(offlineAdapter);
                    offlineAdapter.setData(personnelWorkList, false);
                    offlineAdapter.setOnItemClickListener(this);
                    offlineAdapter.setOnEasyClickListener(this);
                    bottomLayout.setVisibility(View.VISIBLE);
                    // Entering the offline list with records always turns batch mode on, showing
                    // the bottom bar with the select-all control and batch button.
                    batchState = 1;
                    if (batchState == 1) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        batchMode = true;
                    } else {
                        bottomLayout.setVisibility(View.INVISIBLE);
                        batchMode = false;
                        selectedCountText.setText("\u5df2\u9009\u4e2d\u5730\u5740\uff1a" + String.valueOf(0) + "\u4e2a");
                        allSelected = false;
                        checkAllText.setText("\u5168\u9009");
                        checkAllImage.setImageResource(R.drawable.batch_4);
                    }
                    // Passes the mode to the adapter so each row shows its check state from the
                    // record's isSelect flag.
                    offlineAdapter.setCheckMode(batchState);
                } else {
                    // With no stored records the empty adapter is still swapped in, so the
                    // previous standard or non-standard rows disappear, and a toast reports that
                    // there is no data.
                    offlineAdapter = new OfflineWorkCheckAdapter(1, this::click,this::onItemClickListener,this::onEasyClickListener);
                    recyclerView.setAdapter(offlineAdapter);
                    offlineAdapter.setData(personnelWorkList, false);
                    offlineAdapter.setOnItemClickListener(this);
                    offlineAdapter.setOnEasyClickListener(this);
                    NetworkUtil.showToast("暂无数据", false);
                }
            }
        } else {
            bottomLayout.setVisibility(View.INVISIBLE);
            listMode = 1;
            // Storing every filter value lets onRefresh and load-more repeat this query later
            // without the drawer.
            filterStartDate = startDate;
            filterEndDate = endDate;
            filterGzlx = gzlx;
            filterDzmc = dzmc;
            filterDjlx = djlx;
            drawerLayout.closeDrawers();
            // Reset so that load-more after this query continues with page 1 of the new filter
            // rather than a page of the old one.
            pageNumber = 0;
            requestWorkRecords(this, "1", pageNumber, startDate, endDate, gzlx, dzmc, djlx);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set and views are injected before any text or listener is
        // applied, the right fragment is found before it receives the drawer and the filter
        // callback, and setupListViews runs last because it fires the first query.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        FinalActivity.initInjectedView(this);
        AppActivityStack.getInstance().addActivity(this);

        backButton.setText(R.string.back_name);
        titleText.setText(R.string.work_record);
        titleRightText.setText("标准地址");

        backButton.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        batchCollectionButton.setOnClickListener(this);

        // The popup reports the chosen category code to switchCategory.
        categoryPopup = new AddressPopup(this);
        categoryPopup.setOnClickListener(this::switchCategory);

        fragmentManager = getSupportFragmentManager();
        rightFragment = (RightFragment) fragmentManager.findFragmentById(R.id.fg_right_menu);
        // The end drawer is locked closed so it cannot be swiped open; the filter button unlocks
        // it while opening it, and onDrawerClosed below locks it again after every close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });


        // Offline records are read once here; afterwards the list changes only through
        // onActivityResult reloads and in-place removals.
        personnelWorkDao = LocalDbManager.getDaoSession().getVanaPersonnelWorkDBDao();
        personnelWorkList = personnelWorkDao.loadAll();

        rightFragment.setDrawerLayout(drawerLayout);
        // The fragment reports its filter choice to applyDrawerFilter.
        rightFragment.setOnclikListener(this::applyDrawerFilter);

        setupListViews();
    }

    /**
     * 详情
     */
    @Override
    public void click(View v) {
        // The view's tag must hold the row position as an Integer, used as an index into
        // personnelWorkList. The record is posted as a sticky EventBus event so the opened screen
        // can read it after it starts, and request code 2000 makes onActivityResult reload the
        // offline list on return.
        int position = (int) v.getTag();
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(personnelWorkList.get(position));
        Intent intent = new Intent(VideoListActivity.this, AddOfflinePersonnelActivity.class);
        intent.putExtra("upload", 1);
        startActivityForResult(intent, 2000);
    }

    /**
     * 详情
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Item clicks on the standard adapter open the record's detail through a server lookup in
        // openRecordDetail.
        openRecordDetail(position);
    }

    /**
     * 批量模式下切换选中 / 常规打开详情
     */
    @Override
    public void onItemClickListener(int pos, List<VanaPersonnelWorkDB> dataList) {
        // In batch mode a tap toggles the row's isSelect flag and keeps selectedCount in step;
        // when the count reaches dataList.size() the select-all control switches to its cancel
        // state, e.g. 3 rows with 2 checked plus one more tap gives 3 == 3. Unchecking any row
        // resets select-all. Outside batch mode the record at pos in personnelWorkList is opened
        // like click does.
        if (batchMode) {
            VanaPersonnelWorkDB personnelWorkDB = dataList.get(pos);
            if (personnelWorkDB.getIsSelect() == false) {
                //选中状态
                selectedCount++;
                personnelWorkDB.setIsSelect(true);
                if (selectedCount == dataList.size()) {
                    allSelected = true;
                    checkAllText.setText("取消全选");
                    checkAllImage.setImageResource(R.drawable.batch_5);
                }
            } else {
                personnelWorkDB.setIsSelect(false);
                selectedCount--;
                allSelected = false;
                checkAllText.setText("全选");
                checkAllImage.setImageResource(R.drawable.batch_4);
            }
            selectedCountText.setText("已选中地址：" + String.valueOf(selectedCount) + "个");
            // Redraws every row so the check marks follow the changed flags.
            offlineAdapter.notifyDataSetChanged();
        } else {
            //常规
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(personnelWorkList.get(pos));
            Intent intent = new Intent(VideoListActivity.this, AddOfflinePersonnelActivity.class);
            intent.putExtra("upload", 1);
            startActivityForResult(intent, 2000);
        }

    }

    /**
     * 删除
     */
    @Override
    public void onEasyClickListener(int pos, List<VanaPersonnelWorkDB> dataList) {
        // Deletes one offline record from the list, the adapter and the local table, then recounts
        // the checked rows into selectedTotal and copies it into selectedCount so the batch button
        // sees the new count. Example: 4 rows with 2 checked, deleting a checked one leaves 3 rows
        // and a count of 1.
        VanaPersonnelWorkDB delbean = dataList.get(pos);
        personnelWorkList.remove(delbean);
        offlineAdapter.setData(personnelWorkList, false);
        personnelWorkDao.delete(delbean);
        selectedTotal = 0;
        for (int i = 0; i < personnelWorkList.size(); i++) {
            if (personnelWorkList.get(i).getIsSelect() == true) {
                selectedTotal++;
            }
            selectedCountText.setText("已选中地址：" + String.valueOf(selectedTotal) + "个");
        }
        selectedCount = selectedTotal;

        // The batch bar is hidden once the last record is gone.
        if (personnelWorkList != null && (personnelWorkList.size() == 0)) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
        NetworkUtil.showToast("数据删除成功", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000, used by the offline detail screens, is handled; the result code
        // and returned data are not read.
        if (requestCode == 2000) {
            // The offline list is reloaded from the table and rebuilt in a new adapter, so the
            // screen shows the stored state after returning.
            personnelWorkList = personnelWorkDao.loadAll();
            if (personnelWorkList != null && personnelWorkList.size() > 0) {
                offlineAdapter = new OfflineWorkCheckAdapter(1, this::click,this::onItemClickListener,this::onEasyClickListener);
                recyclerView.setAdapter(offlineAdapter);
                offlineAdapter.setData(personnelWorkList, false);
                offlineAdapter.setOnItemClickListener(this);
                offlineAdapter.setOnEasyClickListener(this);
                bottomLayout.setVisibility(View.VISIBLE);
                batchState = (batchState == 0 ? 1 : 0);
                if (batchState == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    batchMode = true;
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                    batchMode = false;
                    selectedCountText.setText("已选中地址：" + String.valueOf(0) + "个");
                    allSelected = false;
                    checkAllText.setText("全选");
                    checkAllImage.setImageResource(R.drawable.batch_4);
                }
                offlineAdapter.setCheckMode(batchState);
            } else {
                offlineAdapter = new OfflineWorkCheckAdapter(1, this::click,this::onItemClickListener,this::onEasyClickListener);
                recyclerView.setAdapter(offlineAdapter);
                offlineAdapter.setData(personnelWorkList, false);
                offlineAdapter.setOnItemClickListener(this);
                offlineAdapter.setOnEasyClickListener(this);
                NetworkUtil.showToast("暂无数据", false);
            }

            // Runs after either branch above, so on return batchState always ends as 1, the batch
            // bar is visible and batch mode is on, even when the table is empty.
            bottomLayout.setVisibility(View.VISIBLE);
            batchState = 1;
            if (batchState == 1) {
                bottomLayout.setVisibility(View.VISIBLE);
                batchMode = true;
            } else {
                bottomLayout.setVisibility(View.INVISIBLE);
                batchMode = false;
                selectedCountText.setText("已选中地址：" + String.valueOf(0) + "个");
                allSelected = false;
                checkAllText.setText("全选");
                checkAllImage.setImageResource(R.drawable.batch_4);
            }
            offlineAdapter.setCheckMode(batchState);
        }
    }

    // 是否只上传单条记录
    private boolean singleMode = false;

    /**
     * Prepares the list for the standard category: the standard adapter is attached with item
     * clicks and load-more, the non-standard adapter is built but not shown, the cache is primed
     * from the local table, and onRefresh sends the first query. It must run after views are
     * injected.
     */
    private void setupListViews() {
        searchButton.setOnClickListener(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        workInfoAdapter = new WorkInfoAdapter(workInfoList);
        recyclerView.setAdapter(workInfoAdapter);
        workInfoAdapter.setOnItemClickListener(this);
        workInfoNoAdapter = new WorkInfoNoAdapter(noStandardList);

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        swipeRefreshLayout.setOnRefreshListener(this);
        workInfoAdapter.setOnLoadMoreListener(this, recyclerView);

        workInfoDao = LocalDbManager.getDaoSession().getVanaWorkInfoDBDao();
        // Rows stored by an earlier query let loadWorkList show standard rows without a request
        // when the keyword equals filterDzmc.
        cachedWorkInfoList = workInfoDao.loadAll();

        onRefresh();

        // Select-all acts on every row of the current offline adapter and is ignored before any
        // offline adapter exists. Selecting sets selectedCount to the adapter's row count, e.g. 5
        // rows give 5; clearing sets it to 0, and the adapter is redrawn either way.
        checkAllText.setOnClickListener(v -> {
            if (offlineAdapter == null) {
                return;
            }
            if (!allSelected) {
                int size = offlineAdapter.getData().size();
                int i = 0;
                for (int j = 0; j < size; j++) {
                    VanaPersonnelWorkDB personnelWorkDB = offlineAdapter.getData().get(j);
                    personnelWorkDB.setIsSelect(true);
                    i++;
                }
                selectedCount = i;
                checkAllText.setText("取消全选");
                checkAllImage.setImageResource(R.drawable.batch_5);
                allSelected = true;
            } else {
                int size = offlineAdapter.getData().size();
                for (int j = 0; j < size; j++) {
                    VanaPersonnelWorkDB personnelWorkDB = offlineAdapter.getData().get(j);
                    personnelWorkDB.setIsSelect(false);
                }
                selectedCount = 0;
                checkAllText.setText("全选");
                checkAllImage.setImageResource(R.drawable.batch_4);
                allSelected = false;
            }
            offlineAdapter.notifyDataSetChanged();
            selectedCountText.setText("已选中地址：" + String.valueOf(selectedCount) + "个");
        });
    }

    /**
     * pageNumber resets to 0 on every new load. In mode 1 a keyword other than the address filter
     * in use becomes that filter and the standard records are queried again; the same keyword
     * shows the cached rows. Any other mode queries non-standard records without dates.
     */
    public void loadWorkList(String keyword, int mode) {
        pageNumber = 0;

        if (mode == 1) {
            // keyword must not be null here. Example: filterDzmc "" and keyword "abc" set
            // filterDzmc to "abc" and onRefresh queries page 0 with it, while a repeated "" shows
            // cached rows.
            if (!keyword.equals(filterDzmc)) {
                filterDzmc = keyword;
                onRefresh();
            } else if (cachedWorkInfoList != null && cachedWorkInfoList.size() > 0) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A new list object is handed to the adapter, so the adapter's rows and the cache
                // are separate lists.
                workInfoList = new ArrayList<>(cachedWorkInfoList);
                workInfoAdapter.setNewData(workInfoList);
                // Re-attaching is needed because the non-standard or offline adapter may be on
                // screen.
                recyclerView.setAdapter(workInfoAdapter);
            }
        } else {
            try {
                requestNoStandardRecords(this, "", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread; what 111 carries a standard page in obj. Page 0 (arg1) is shown in
     * a new adapter with its play-click handler attached; later pages are appended.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (msg.what == 111) {
                // arg1 carries the page index from requestWorkRecords, so any page after the first
                // is appended and ends the load-more spinner.
                if (msg.arg1 > 0) {
                    workInfoAdapter.addData((List<VanaWorkInfoDB>) msg.obj);
                    workInfoAdapter.loadMoreComplete();
                } else {
                    workInfoList = (List<VanaWorkInfoDB>) msg.obj;
                    workInfoAdapter = new WorkInfoAdapter(workInfoList);
                    recyclerView.setAdapter(workInfoAdapter);
                    // The adapter built here gets the play-click handler and the load-more
                    // listener, which a new adapter does not carry over from the old one; without
                    // the listener, reaching the end would not request page 1.
                    setupPlayClick();
                    workInfoAdapter.setOnLoadMoreListener(VideoListActivity.this, recyclerView);
                }
                // The cache is refreshed after every page, and loadWorkList later restores it.
                cachedWorkInfoList = new ArrayList<>(workInfoList);
            }
        };
    };
    @Override
    public void onClick(View v) {
        // Dispatches by view id. Search hides the soft keyboard and reloads the current mode with
        // the trimmed text, e.g. "a & b" becomes "a %26 b".
        switch (v.getId()) {
            case R.id.work_sourch_btn:
                InputMethodManager imm = (InputMethodManager) getSystemService(VideoListActivity.this.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                searchKeyword = searchEditText.getText().toString().trim().replace("&","%26");
                loadWorkList(searchKeyword, listMode);
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.title_right:
                // The popup is anchored to the title's right-hand text.
                categoryPopup.toggle(findViewById(R.id.title_right));
                break;
            case R.id.title_right_select:
                // Opening also unlocks the drawer so it can be swiped closed; onDrawerClosed locks
                // it again.
                drawerLayout.openDrawer(Gravity.RIGHT);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
                break;
            case R.id.btn_batch_collection_activity:
                //批量采集
                if (selectedCount == 0) {
                    return;
                }
                // Reached only with selectedCount above 0. Rows are collected from last to first,
                // so uploads run in reverse display order; e.g. rows 0 to 3 with 1 and 3 checked
                // give [3, 1].
                selectedRecords = new ArrayList<>();
                // Reset so the walk starts at the first collected record.
                uploadIndex = 0;
                int size = offlineAdapter.getData().size();
                for (int i = size; i > 0; i--) {
                    VanaPersonnelWorkDB db = offlineAdapter.getData().get(i - 1);
                    if (db.getIsSelect()) {
                        selectedRecords.add(db);
                    }
                }
                // Exactly one checked row runs uploadTask once with singleMode set: uploadIndex
                // then stays 0 and the task does not re-post itself.
                if (selectedRecords.size() == 1) {
                    loadingDialog = LoadingDialog.create(this, true);
                    loadingDialog.show();

                    singleMode = true;
                    uploadTask.run();
                }
                // Two or more checked rows go through uploadTask. It re-posts itself every 5
                // seconds and uploads selectedRecords[uploadIndex] on each tick with no upload
                // pending, until the index reaches the list size.
                if (selectedRecords.size() > 1) {
                    loadingDialog = LoadingDialog.create(this, true);
                    loadingDialog.show();

                    singleMode = false;
                    uploadTask.run();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (listMode == 1) {
            // Every refresh restarts at page 0. Without both stored dates the range runs from the
            // same hour one month ago to the current hour, both formatted to the hour.
            pageNumber = 0;
            if (!filterStartDate.equals("") && !filterEndDate.equals("")) {
                requestWorkRecords(this, String.valueOf(listMode), pageNumber, filterStartDate, filterEndDate, filterGzlx, filterDzmc, filterDjlx);
            } else {
                requestWorkRecords(this, String.valueOf(listMode), pageNumber, getDefaultStartDate(), formatDate(new Date()), filterGzlx, filterDzmc, filterDjlx);
            }
        } else if (listMode == 0) {
            try {
                // Non-standard refreshes ignore any dates chosen in the drawer and query without a
                // range.
                requestNoStandardRecords(this, "", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Mode 2 has nothing to fetch, so the spinner started by the pull gesture is switched
            // off again.
            swipeRefreshLayout.setRefreshing(true);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public String formatDate(Date date) {
        // Hour precision in the default time zone: year, month, day and a two-digit hour, e.g.
        // hour 9 prints as "09", with no minutes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        return sdf.format(date);
    }

    /**
     * Uses the same pattern as formatDate, one calendar month before now; Calendar clamps the day
     * when the earlier month is shorter, e.g. day 31 in a month that follows a 30-day month
     * becomes day 30.
     */
    public String getDefaultStartDate() {
        Calendar calendar = Calendar.getInstance();
        Date d = new Date();
        calendar.setTime(d);
        calendar.add(Calendar.MONTH, -1);
        d = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH");
        return sdf.format(d);
    }

    /**
     * Registered only on the standard adapter, and it always requests category "1" whatever
     * listMode holds.
     */
    @Override
    public void onLoadMoreRequested() {
        // The load-more callback advances the page and requests it with the current filters.
        pageNumber++;
        if (!filterStartDate.equals("") && !filterEndDate.equals("")) {
            requestWorkRecords(this, "1", pageNumber, filterStartDate, filterEndDate, filterGzlx, filterDzmc, filterDjlx);
        } else {
            requestWorkRecords(this, "1", pageNumber, getDefaultStartDate(), formatDate(new Date()), filterGzlx, filterDzmc, filterDjlx);
        }
    }

    /**
     * Posts a JSON query for one page of 50 work records with the stored user id and token. A 200
     * response with rows inserts them into the local table and hands them to refreshHandler with
     * the page index in arg1; an empty first page clears the list and ends load-more, an empty
     * later page only ends load-more. Other codes go to VanaUtils.handleApiError, and a
     * JSONException while building params is printed with no request sent.
     */
    private void requestWorkRecords(Context context, final String isStandard, int pageIndex, String begin, String end, String gzlx, String dzmc, String djlx) {
        try {
            swipeRefreshLayout.setRefreshing(true);
            JSONObject params = new JSONObject();
            params.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            params.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            params.put("gzlx", gzlx);
            params.put("isstandard", isStandard);
            params.put("startdate", begin);
            params.put("enddate", end);
            params.put("dzmc", dzmc);
            params.put("djlx", djlx);
            params.put("page", pageIndex);
            params.put("size", 50);
            String baseUrl;
            String serverChoice = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            // The host depends on whether the stored base-URL preference contains a fixed marker
            // string; every request method in this class repeats the same choice.
            baseUrl = serverChoice.contains("拍拍采") ? VanaUtils.baseUrl : VanaUtils.fallbackBaseUrl;
            String apiUrl = baseUrl + "/api/2.2/policequery/gzjl_query.html";
            PostRequest<ServerResponse<List<VanaWorkInfoDB>>> workInfoRequest = OkGo.<ServerResponse<List<VanaWorkInfoDB>>>post(apiUrl).tag(context);
            workInfoRequest.upJson(params);
            workInfoRequest.execute(new ResponseCallback<ServerResponse<List<VanaWorkInfoDB>>>() {
                @Override
                public void onSuccess(Response<ServerResponse<List<VanaWorkInfoDB>>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            // Only first-page standard queries clear the cached table before
                            // inserting; later pages are added to it.
                            if (Objects.equals(isStandard, "1") && pageIndex == 0) {
                                // Clearing only on page 0 keeps earlier pages in the table while
                                // load-more appends later ones.
                                workInfoDao.deleteAll();
                            }
                            List<VanaWorkInfoDB> result = response.body().result;
                            if (result != null && result.size() > 0) {
                                for (int i = 0; i < result.size(); i++) {
                                    VanaWorkInfoDB workInfo = result.get(i);
                                    workInfoDao.insert(workInfo);
                                }
                                // Rows reach the list through refreshHandler with what 111; the
                                // handler also stops the spinner.
                                Message msg = new Message();
                                msg.what = 111;
                                msg.arg1 = pageIndex;
                                msg.obj = result;
                                refreshHandler.sendMessage(msg);
                            } else {
                                if (pageIndex > 0) {
                                    workInfoAdapter.loadMoreEnd();
                                } else {
                                    NetworkUtil.showToast("暂无数据！", false);
                                    if (workInfoList != null) {
                                        workInfoList.clear();
                                    }
                                    workInfoAdapter.setNewData(workInfoList);
                                    recyclerView.setAdapter(workInfoAdapter);
                                    workInfoAdapter.loadMoreEnd();
                                }
                            }
                        } else {
                            VanaUtils.handleApiError(VideoListActivity.this, response.body().code, response.body().msg);
                        }
                    }
                    // The spinner is stopped after every success callback, including non-200
                    // codes.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaWorkInfoDB>>> response) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                    // Marks load-more as failed on any network error, including a failed first
                    // page.
                    workInfoAdapter.loadMoreFail();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a non-standard query for an optional date range, empty strings meaning none, with no
     * paging, and throws JSONException to the caller if the params cannot be built. A non-empty
     * result is shown in a new non-standard adapter; an empty one shows a toast and an empty
     * adapter. Network errors report through the standard adapter's loadMoreFail.
     */
    private void requestNoStandardRecords(Context context, String begin, String end) throws JSONException {
        swipeRefreshLayout.setRefreshing(true);
        JSONObject params = new JSONObject();
        params.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
        params.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
        params.put("startdate", begin);
        params.put("enddate", end);
        String baseUrl;
        String serverChoice = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
        baseUrl = serverChoice.contains("拍拍采") ? VanaUtils.baseUrl : VanaUtils.fallbackBaseUrl;
        String apiUrl = baseUrl + "/api/2.2/readily/querywork.html";
        PostRequest<ServerResponse<List<VanaNoStandardCollect>>> request = OkGo.<ServerResponse<List<VanaNoStandardCollect>>>post(apiUrl).tag(context);
        request.upJson(params);
        request.execute(new ResponseCallback<ServerResponse<List<VanaNoStandardCollect>>>() {
            @Override
            public void onSuccess(Response<ServerResponse<List<VanaNoStandardCollect>>> response) {
                if (response != null) {
                    if (response.body().code == 200) {
                        // The field is replaced by whatever the server returns, and the empty
                        // branch hands that null or empty list to the new adapter.
                        noStandardList = response.body().result;
                        if (noStandardList != null && noStandardList.size() > 0) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // Fewer than 50 rows and 50 or more rows take different adapter calls.
                            // loadMoreEnd() is called again afterwards in both cases.
                            if (noStandardList.size() < 50) {
                                workInfoNoAdapter = new WorkInfoNoAdapter(noStandardList);
                                recyclerView.setAdapter(workInfoNoAdapter);
                                workInfoNoAdapter.loadMoreEnd();
                            } else {
                                workInfoNoAdapter = new WorkInfoNoAdapter(noStandardList);
                                recyclerView.setAdapter(workInfoNoAdapter);
                                workInfoNoAdapter.loadMoreComplete();
                            }
                            workInfoNoAdapter.loadMoreEnd();
                        } else {
                            NetworkUtil.showToast("暂无数据！", false);
                            // workInfoList holds the standard rows; the non-standard adapter does
                            // not read it.
                            if (workInfoList != null) {
                                workInfoList.clear();
                            }
                            workInfoNoAdapter = new WorkInfoNoAdapter(noStandardList);
                            recyclerView.setAdapter(workInfoNoAdapter);
                            workInfoNoAdapter.loadMoreEnd();
                        }
                    } else {
                        VanaUtils.handleApiError(VideoListActivity.this, response.body().code, response.body().msg);
                    }
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response<ServerResponse<List<VanaNoStandardCollect>>> response) {
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                NetworkUtil.showToast(response.getException().getMessage(), false);
                workInfoAdapter.loadMoreFail();
            }
        });
    }


    /**
     * 任务标记，记录整个在线批量识别采集循环次数
     * */
    private int uploadIndex=0;
    /**
     * Checked records for the current batch, filled in reverse row order by the batch button;
     * uploadPersonnel indexes into it with uploadIndex, and removals from personnelWorkList do not
     * shrink it, so the index stays aligned.
     */
    private List<VanaPersonnelWorkDB> selectedRecords = new ArrayList<>();
    /**
     * Created on the main thread; each uploadTask tick runs on it, and onDestroy removes any
     * pending tick.
     */
    private Handler pollHandler = new Handler();
    /**
     * Set true for a record with two photos and false for a record with one; when false, a
     * successful photo upload goes on to upload the record itself.
     */
    private boolean hasPhotos=false;
    /**
     * Set just before uploadPersonnel executes its request and cleared in both of its callbacks;
     * uploadTask starts a record only while it is false.
     */
    private boolean uploadInFlight = false;
    /**
     * Polling loop for batch upload. It takes its place from uploadIndex, which only the upload
     * success callback advances; a tick that runs before the previous response arrives skips its
     * upload.
     */
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // Each tick with no upload pending reads the photos of the record at uploadIndex
            // before it is uploaded.
            if (!uploadInFlight && (uploadIndex) < selectedRecords.size()) {
                // Each photo entry's rkzplx "1" routes it into standardPhotoUrl with photoType 1,
                // and any other value into nonstandardPhotoUrl with photoType 2.
                List<VanaPersonnelZpList> list = selectedRecords.get(uploadIndex).getZplist();
                if (list != null) {
                    //判断该人员是否有两张照片
                    if (list.size() == 2) {
                        for (int i = 0; i < list.size(); i++) {
                            //先判断图片类型
                            if (list.get(i).getRkzplx().equals("1")) {
                                photoType = 1;
                                try {
                                    // Photos are read from the offlineImage folder under external
                                    // storage, decoded, compressed and Base64-encoded; when
                                    // encoding the compressed bitmap returns null the uncompressed
                                    // bitmap is encoded instead. Any exception is printed and
                                    // leaves the field with its previous value.
                                    File imgFile = new File( Environment.getExternalStorageDirectory() + "/offlineImage/"  + list.get(i).getRkzpurl());
                                    Bitmap mBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                                    //压缩图片
                                    Bitmap compressedBitmap = BitmapUtil.compressBitmap(mBitmap, VideoListActivity.this);
                                    standardPhotoUrl = VanaUtils.bitmapToBase64(compressedBitmap);
                                    if (standardPhotoUrl == null) {
                                        standardPhotoUrl = VanaUtils.bitmapToBase64(mBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                photoType = 2;
                                try {
                                    File imgFile = new File( Environment.getExternalStorageDirectory() + "/offlineImage/"+ list.get(i).getRkzpurl());
                                    Bitmap mBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                                    //压缩图片
                                    Bitmap compressedBitmap = BitmapUtil.compressBitmap(mBitmap, VideoListActivity.this);
                                    nonstandardPhotoUrl = VanaUtils.bitmapToBase64(compressedBitmap);
                                    if (nonstandardPhotoUrl == null) {
                                        nonstandardPhotoUrl = VanaUtils.bitmapToBase64(mBitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Marks the record as having both photos, so handlePhotoPath would
                            // encode rather than upload the record directly.
                            hasPhotos=true;
                        }
                        // 进行照片识别
                        String standardString = standardPhotoUrl;
                        String nonstandardString = nonstandardPhotoUrl;
                        // The two Base64 strings go to recognition, and its success callback
                        // uploads the record; this branch does not upload the photo files
                        // themselves.
                        identifyPhotos(VideoListActivity.this, standardString, nonstandardString);
                    }else if(list.size()==1) {
                        //拍摄了一张
                        identifyResult="2";
                        if(list.get(0).getRkzplx().equals("1")){
                            photoType = 1;
                        }else {
                            photoType = 2;
                        }
                        hasPhotos=false;
                        handlePhotoPath( Environment.getExternalStorageDirectory() + "/offlineImage/" + list.get(0).getRkzpurl());

                    } else {
                        //不拍摄
                        identifyResult = "2";
                        // An empty photo list sends the record straight to uploadPersonnel with
                        // result "2".
                        uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                    }
                } else {
                    // A null photo list uploads the record directly, and identifyResult keeps
                    // whatever value the previous record left in it.
                    uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                }
            } else if ((uploadIndex) < selectedRecords.size()) {
                // This branch is reached only while uploadInFlight is true, so the inner test
                // fails and the tick just reschedules itself.
                if (!uploadInFlight) {
                    uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                }
            } else {
                // Past the last record the dialog is closed and any pending tick is removed,
                // ending the loop.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                pollHandler.removeCallbacks(uploadTask);
                return;
            }
            // In batch mode, re-schedules this same runnable 5000 ms later; only the end branch
            // above stops it.
            if (!singleMode) pollHandler.postDelayed(this, 5000);
        }
    };
    /**
     * 照片识别
     * */
    private String standardPhotoUrl = null;
    private String nonstandardPhotoUrl = null;
    /**
     * Type of the photo being handled, 1 or 2, read later by uploadPhoto's callback to label the
     * returned URL; in the two-photo loop it ends with the type of the second entry.
     */
    private int photoType = 0;
    /**
     * Posts both Base64 images with type "3" to the recognition endpoint. A 200 response carries a
     * number, read as a double: 0.0 gives identifyResult "0", 1.0 gives "1", other values keep the
     * previous result; the record at uploadIndex is then uploaded. Code 300 is first reported by
     * handleApiError and then uploads the record with "0".
     */
    private void identifyPhotos(Context context, String img1, String img2) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", VanaUtils.getPreference(VApplication.context,"commonUserId"));
            params.put("usertoken", VanaUtils.getPreference(VApplication.context,"commonApiAuthToken"));
            params.put("type", "3");
            params.put("img1", img1);
            params.put("img2", img2);
            String baseUrl;
            String mapUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            if (mapUrl.contains("拍拍采")) {
                baseUrl = VanaUtils.baseUrl;
            } else {
                baseUrl = VanaUtils.fallbackBaseUrl;
            }
            final String url = baseUrl + "/api/2.2/ai/identificat.html";
            PostRequest<ServerResponse> postRequest = OkGo.<ServerResponse>post(url)
                    .tag(context);
            postRequest.upJson(params);
            postRequest.execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(final Response<ServerResponse> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            // Gson reads an untyped JSON number as Double, so the cast assumes
                            // result is numeric; a non-number would throw ClassCastException.
                            double result = (double) response.body().result;
                            if (result == 0.0) {
                                identifyResult = "0";
                            } else if (result == 1.0) {
                                identifyResult = "1";
                            }
                            uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                        } else {
                            VanaUtils.handleApiError(VideoListActivity.this, response.body().code, response.body().msg);
                        }
                        if (response.body().code == 300) {
                            identifyResult = "0";
                            uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                        }
                    }
                }

                @Override
                public void onError(final Response<ServerResponse> response) {
                    // On failure the dialog closes but uploadInFlight and uploadIndex are
                    // untouched, so in batch mode the next tick processes the same record again.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Photo entries with type and returned URL, added by uploadPhoto and attached to the record by
     * uploadPersonnel; cleared after each upload response that is not null.
     */
    private List<VanaPersonnelZpList> zpList = new ArrayList<>();
    /**
     * An empty path does nothing. Otherwise the file is uploaded, and when hasPhotos is true it is
     * first Base64-encoded into the field matching photoType, with the uncompressed bitmap as
     * fallback.
     */
    private void handlePhotoPath(String photoPath) {
        if (!TextUtils.isEmpty(photoPath)) {
            if (!hasPhotos) {
                uploadPhoto(VideoListActivity.this, photoPath);
            } else {
                if (photoType == 1) {
                    try {
                        File imgFile = new File( photoPath);
                        Bitmap mBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                        //压缩图片
                        Bitmap compressedBitmap = BitmapUtil.compressBitmap(mBitmap, VideoListActivity.this);
                        standardPhotoUrl = VanaUtils.bitmapToBase64(compressedBitmap);
                        if (standardPhotoUrl == null) {
                            standardPhotoUrl = VanaUtils.bitmapToBase64(mBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (photoType == 2) {
                    try {
                        File imgFile = new File( photoPath);
                        Bitmap mBitmap = BitmapFactory.decodeFile(imgFile.getPath());
                        //压缩图片
                        Bitmap compressedBitmap = BitmapUtil.compressBitmap(mBitmap, VideoListActivity.this);
                        nonstandardPhotoUrl = VanaUtils.bitmapToBase64(compressedBitmap);
                        if (nonstandardPhotoUrl == null) {
                            nonstandardPhotoUrl = VanaUtils.bitmapToBase64(mBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadPhoto(VideoListActivity.this, photoPath);
            }
        }
    }
    /**
     * Sends the file as the multipart "file" part together with an "encrypt" value built by
     * AES-encrypting a string that includes the compact current date, newlines removed. On success
     * with picture data the local file is deleted; a non-empty URL is added to zpList under the
     * current photoType and, when hasPhotos is false, the record at uploadIndex is uploaded.
     * Exceptions while building the request are printed and nothing is sent.
     */
    private void uploadPhoto(Context context, String path) {
        try {
            PostRequest<ServerResponse<VanaPicture>>  postRequest = OkGo.<ServerResponse<VanaPicture>>post( "https://files.example/ossyun/upload")
                    .tag(context)
                    .params("file",new File(path))
                    .params("encrypt", AesEncryptor.encrypt("YOUR_TOKEN_PREFIX_"+DateUtil.getCurrentCompactDate(), "YOUR_16_BYTE_KEY").replace("\n", ""), new boolean[0]);

            postRequest.execute(new ResponseCallback<ServerResponse<VanaPicture>>() {
                @Override
                public void onSuccess(Response<ServerResponse<VanaPicture>> response) {
                    if (response != null) {
                        VanaPicture vanaPicture = response.body().data;
                        if (vanaPicture != null) {
                            // The local file is deleted once picture data comes back, even if the
                            // returned URL is empty.
                            File file = new File(path);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                            if (!StringUtil.isEmpty(vanaPicture.getUrlpath())) {
                                if (photoType == 1) {
                                    VanaPersonnelZpList vanaPersonnelZpListBean = new VanaPersonnelZpList();
                                    vanaPersonnelZpListBean.setRkzplx("1");
                                    vanaPersonnelZpListBean.setRkzpurl(vanaPicture.getUrlpath());
                                    zpList.add(vanaPersonnelZpListBean);
                                    // 是否两张都有，有就不在此上传
                                    if(!hasPhotos){
                                        uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                                    }
                                }
                                if (photoType == 2) {
                                    VanaPersonnelZpList vanaPersonnelZpListBean = new VanaPersonnelZpList();
                                    vanaPersonnelZpListBean.setRkzplx("2");
                                    vanaPersonnelZpListBean.setRkzpurl(vanaPicture.getUrlpath());
                                    zpList.add(vanaPersonnelZpListBean);
                                    // 是否两张都有，有就不在此上传
                                    if(!hasPhotos){
                                        uploadPersonnel(VideoListActivity.this, selectedRecords, uploadIndex);
                                    }
                                }
                            }
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 上传单条数据
     * */
    private String identifyResult;
    /**
     * Wraps the record at index in a one-item syrklist with the stored location, user id and
     * token, stamps it with identifyResult and zpList, and posts it serialised by a Gson that uses
     * StringJsonAdapter for strings. The setters change the record object itself, so the entity in
     * memory carries the result and photo list after the call.
     */
    private void uploadPersonnel(Context context, List<VanaPersonnelWorkDB> infoList, int index) {
        final List list = new ArrayList<>();
        VanaParameterHeaderOffline params = new VanaParameterHeaderOffline();
        params.setSystemid(infoList.get(index).getSystemIdto());
        params.setLatitude(VanaUtils.getPreference(context,"commonUserLatitude"));
        params.setLongitude(VanaUtils.getPreference(context,"commonUserLongitude"));
        params.setUserid(VanaUtils.getPreference(context,"commonUserId"));
        params.setUsertoken(VanaUtils.getPreference(context,"commonApiAuthToken"));
        infoList.get(index).setBdrzsfyz(identifyResult);
        infoList.get(index).setZplist(zpList);
        list.add(infoList.get(index));
        params.setSyrklist(list);

        GsonBuilder builder = new GsonBuilder();
        // 控制是否有指定 Gson 管理对应的 TypeAdapter
        builder.registerTypeAdapter(String.class, new StringJsonAdapter());
        Gson gson = builder.create();


        String baseUrl;
        String mapUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
        if (mapUrl.contains("拍拍采")) {
            baseUrl = VanaUtils.baseUrl;
        } else {
            baseUrl = VanaUtils.fallbackBaseUrl;
        }
        final String url = baseUrl + "/api/2.2/policeinsert/shhcj_xxba_dj.html";
        PostRequest<ServerResponse>  postRequest = OkGo.<ServerResponse>post(url)
                .tag(context);
        postRequest.upJson(gson.toJson(params));
        // Marked in flight before execute, so any tick arriving before the response skips starting
        // another record.
        uploadInFlight = true;
        postRequest.execute(new ResponseCallback<ServerResponse>() {
            @Override
            public void onSuccess(Response<ServerResponse> response) {
                uploadInFlight = false;
                if (response != null) {

                    // In batch mode the index moves on after any non-null response, success or
                    // not, so a rejected record is not sent again; in single mode it stays 0.
                    if(!singleMode){
                        uploadIndex++;
                    }
                    zpList.clear();
                    // A 200 response removes the record from the list, the adapter and the local
                    // database; other codes keep it and are reported below.
                    if (response.body().code == 200) {
                        // A 200 response removes the record by object from personnelWorkList;
                        // selectedRecords keeps it, so uploadIndex still points at the next record
                        // to send.
                        personnelWorkList.remove(infoList.get(index));
                        offlineAdapter.setData(personnelWorkList, false);
                        personnelWorkDao.delete(infoList.get(index));
                    }
                    if( singleMode && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if( infoList.size() == 0 && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // selectedTotal is reset and recounted from the remaining checked rows.
                    selectedTotal = 0;
                    for (int i = 0; i < personnelWorkList.size(); i++) {
                        if (personnelWorkList.get(i).getIsSelect() == true) {
                            selectedTotal++;
                        }
                        selectedCountText.setText("已选中地址：" + String.valueOf(selectedTotal) + "个");
                    }

                    if (personnelWorkList != null && (personnelWorkList.size() == 0)) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    }
                    if (response.body().code == 200) {
                        NetworkUtil.showToast("上传成功！", false);
                    }else{
                        VanaUtils.handleApiError(VideoListActivity.this, response.body().code, response.body().msg);
                    }
                }else{
                    NetworkUtil.showToast("网络不佳", false);
                }
            }

            @Override
            public void onError(Response<ServerResponse> response) {
                // On error the flag is cleared and the dialog closed, but uploadIndex does not
                // move, so a running batch loop sends the same record again on its next tick with
                // the dialog already hidden.
                uploadInFlight = false;
                if( loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                NetworkUtil.showToast(response.getException().getMessage(), false);
            }
        });
    }
    /**
     * Applies a layout animation that runs the given animation on the list's children in order,
     * each starting 1.5 animation durations after the previous one, and starts it immediately.
     */
    private void playLayoutAnimation(int animRes) {
        LayoutAnimationController animation = new LayoutAnimationController(AnimationUtils.loadAnimation(this, animRes));
        animation.setOrder(LayoutAnimationController.ORDER_NORMAL);
        animation.setDelay(1.5f);
        recyclerView.setLayoutAnimation(animation);
        recyclerView.startLayoutAnimation();
    }

    @Override
    protected void onDestroy() {
        // Stops the upload loop so no tick runs after the activity is gone, then clears the
        // isSelect flag on every record held by the offline adapter.
        super.onDestroy();
        pollHandler.removeCallbacks(uploadTask);
        if (offlineAdapter != null) {
            int size = offlineAdapter.getData().size();
            for (int i = 0; i < size; i++) {
                VanaPersonnelWorkDB personnelWorkDB = offlineAdapter.getData().get(i);
                personnelWorkDB.setIsSelect(false);
            }
        }
    }

    /**
     * Routes play clicks on standard rows to openRecordDetail by row position.
     */
    private void setupPlayClick() {
        workInfoAdapter.setOnPlayClickListener(position -> openRecordDetail(position));
    }

    /**
     * position indexes workInfoList, and djlx must not be null. An empty djlx blocks the action
     * with a toast; otherwise the record's ids go to the detail query, and the first returned
     * entity opens AddActualPopulationActivity with its address fields and is posted as a sticky
     * EventBus event, which stays available to a subscriber that registers after the screen
     * starts. An empty result does nothing.
     */
    private void openRecordDetail(int position) {
        String status = workInfoList.get(position).getDjlx();
        if (status.equals("")) {
            NetworkUtil.showToast("\u8be5\u4eba\u5458\u5df2\u7ecf\u79bb\u5f00\uff0c\u65e0\u6cd5\u64cd\u4f5c", false);
        } else {
            try {
                JSONObject requestBody = new JSONObject();
                requestBody.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
                requestBody.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
                requestBody.put("idgzjl", workInfoList.get(position).getIdgzjl());
                requestBody.put("gzlx", workInfoList.get(position).getGzlx());
                requestBody.put("djxxid", workInfoList.get(position).getDjid());

                String serverChoice = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
                String baseUrl = serverChoice.contains("拍拍采") ? VanaUtils.baseUrl : VanaUtils.fallbackBaseUrl;
                String endpoint = baseUrl + "/api/2.2/policequery/gzjl_query_info.html";

                PostRequest<ServerResponse<List<VanaPersonnelEntity>>> workInfoRequest =
                        OkGo.<ServerResponse<List<VanaPersonnelEntity>>>post(endpoint)
                                .tag(this);
                workInfoRequest.upJson(requestBody);
                workInfoRequest.execute(new ResponseCallback<ServerResponse<List<VanaPersonnelEntity>>>() {
                    @Override
                    public void onSuccess(Response<ServerResponse<List<VanaPersonnelEntity>>> response) {
                        if (response != null) {
                            if (response.body().code == 200) {
                                List<VanaPersonnelEntity> personnelEntity = response.body().result;
                                if (personnelEntity.size() != 0) {
                                    Intent intent = new Intent(VideoListActivity.this, AddActualPopulationActivity.class);
                                    intent.putExtra("addressid", personnelEntity.get(0).getLvzzdzdzbm());
                                    intent.putExtra("addressdata", personnelEntity.get(0).getHjdz());
                                    // Request code 200 gets no handling in onActivityResult, which
                                    // reacts only to 2000.
                                    startActivityForResult(intent, 200);
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(personnelEntity.get(0));
                                }
                            } else {
                                VanaUtils.handleApiError(VideoListActivity.this, response.body().code, response.body().msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ServerResponse<List<VanaPersonnelEntity>>> response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
