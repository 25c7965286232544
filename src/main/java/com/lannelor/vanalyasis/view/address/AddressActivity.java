/*
 * Shows a paged list of address records fetched from the server for one jwwg entry or one csq,
 * caches non-keyword results locally by jwwg code, and filters the loaded list as the user types.
 * The "settingcsqflag" preference picks the mode: "wgss" queries by gajgjgdm plus jwwgdm, and
 * "csqss" queries by org code plus sqjcwhdm. Selections arrive from popups, dialogs and other
 * screens as sticky EventBus events. Each handler stores the choice in preferences and chains the
 * next request, ending in queryAddresses. Network callbacks hand result lists to the main-thread
 * handler (message 111), which replaces the adapter data. Tapping a row, scanning a QR code or
 * using nearby lookup opens detail screens chosen by the "type" extra.
 */
package com.lannelor.vanalyasis.view.address;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaArea;
import com.lannelor.vanalyasis.bean.VanaMechanism;
import com.lannelor.vanalyasis.bean.VanaParameterAddressList;
import com.lannelor.vanalyasis.bean.VanaVillageCcommunityEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.AddressInfoDB;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.dialog.VillageSelectDialog;
import com.lannelor.vanalyasis.view.house.ActualHouseActivity;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.lannelor.vanalyasis.view.setting.DoorplateListActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaFileUtil;
import com.lannelor.vanalyasis.view.threemenu.AreaSelectActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaListData;
import com.lannelor.vanalyasis.view.threemenu.MenuData;
import com.lannelor.vanalyasis.view.unit.ActualUnitActivity;
import com.google.gson.Gson;
import com.google.zxing.client.android.CaptureActivity2;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 里址查询
 */

public class AddressActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, EasyPermissions.PermissionCallbacks {

    /**
     * Fields are bound by the afinal ViewInject annotation to the ids given. onCreate touches
     * searchEditText right after setContentView, so binding has to be complete by the time that
     * call returns.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.back_button)
    TextView backButton;
    /**
     * Bound to menu_button but used as the title. It shows the chosen jwwg or csq name, and
     * tapping it reopens the picker for the stored search mode.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.menu_button)
    TextView titleView;
    /**
     * Opens the QR scanner; the scan result comes back through onActivityResult with request code
     * 100.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.address_qrcode)
    ImageButton qrCodeButton;
    /**
     * Triggers loadNearbyAddresses, which needs a network connection.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.img_button)
    ImageView locationButton;
    /**
     * Toggles between the csq area popup and the jwwg list; its label names the mode the next tap
     * switches to.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.btn_grid_search)
    Button gridSearchButton;
    /**
     * Its spinner is switched on by queryAddresses and searchAddressWeb and off by every result
     * path, including the handler.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.address_srl)
    SwipeRefreshLayout refreshLayout;
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.address_rv)
    RecyclerView recyclerView;
    /**
     * Wired to popupListener rather than this, so taps go through the debounced handler together
     * with the popup's edit fields.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.work_sourch_btn)
    Button searchButton;
    /**
     * Every text change refilters the loaded result through textWatcher; the trimmed text is also
     * sent as dzmc in searches.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.work_sourch_edittext)
    EditText searchEditText;
    /**
     * Anchor view under which both the jwwg popup and the area popup are shown.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.rl_search)
    RelativeLayout searchLayout;
    /**
     * Opens showResearchDialog, whose retry button repeats the search with fromga set.
     */
    @net.tsz.afinal.annotation.view.ViewInject(id = R.id.fab_address_question)
    FloatingActionButton questionButton;
    /**
     * Local table of jwwg entries; setOperateOrg fully replaces its rows, and the mode toggle and
     * initViews read it back.
     */
    private JwwgDBDao jwwgDao;//警务网格库
    /**
     * Local cache of address rows keyed by Jwwgdm; queryAddresses and parseWebAddress rewrite it
     * and itemClickListener reads it.
     */
    private AddressInfoDBDao addressDao;//地址库
    /**
     * Sent as pageno in every query. It is assigned only here and in onRefresh, so every request
     * asks for page 1.
     */
    private int pageNo = 1;//当前页
    /**
     * Compared against pageNo in onLoadMoreRequested. It is never reassigned, so with pageNo at 1
     * load-more ends at once.
     */
    private int totalPages = 1;//总页数
    /**
     * Backed by addressList at creation; later updates go through setNewData with whichever list
     * is current.
     */
    private JWWGAddressInfoAdapter adapter;
    /**
     * Popup holding the city/district/township/village fields. It is rebuilt on each open,
     * together with a fresh popupView.
     */
    private AddressSearchPopup areaPopup;
    /**
     * Popup listing jwwgList; itemClickListener dismisses it and indexes jwwgList by the tapped
     * position.
     */
    private TopPopupGridWindow jwwgPopup;
    /**
     * Key for the local address cache. Result rows are deleted and inserted under this code, not
     * under the jwwgdm argument of the query, and popupListener refuses a wgss search while it is
     * empty.
     */
    private String currentJwwgCode = "";//设置当前网格code
    /**
     * When true, results are shown but the local cache is neither cleared nor refilled, so a
     * keyword search keeps the full unfiltered list for the jwwg code in the cache.
     */
    private boolean fromSearchInput = false;
    /**
     * Starts as a new JwwgDB rather than null. searchAddresses and popupListener check its codes
     * for null and fall back to gajgCode and jwwgCode restored from preferences.
     */
    private JwwgDB selectedJwwg = new JwwgDB();//选择的网格
    private List<JwwgDB> jwwgList = new ArrayList<>();//警务网格集合
    /**
     * Filled only by loadNearbyAddresses; its contents are shown through handler message 111 like
     * any other result.
     */
    private List<AddressInfoDB> nearbyList = new ArrayList<>();//周边地址集合
    /**
     * The list the adapter currently shows. onItemClick indexes it by position, so it must stay in
     * step with the adapter after each filter.
     */
    private List<AddressInfoDB> addressList = new ArrayList<>();//地址集合
    /**
     * Unfiltered source for the text filter. After message 111 it is the same object as
     * addressList until filterAddresses builds a new list.
     */
    private List<AddressInfoDB> allAddressList = new ArrayList<>();//地址集合
    /**
     * Restored from preferences; in csqss mode these keys hold the csq name, org code and code
     * written by the csq event handler.
     */
    private String jwwgName = "";
    private String gajgCode = "";
    private String jwwgCode = "";
    /**
     * False means the next gridSearchButton tap opens the csq area popup; true means it returns to
     * the jwwg list.
     */
    private boolean gridSearchMode = false;
    private LoadingDialog loadingDialog;
    /**
     * Last area delivered by the AreaListData event; its district number becomes xzqhdm for the
     * township request of org kinds 2 and 3.
     */
    private AreaListData selectedArea;//选择的区县
    /**
     * Township or village picker shown by loadVillageCommunity; the AreaListData handler dismisses
     * an open one before loading a new list.
     */
    private VillageSelectDialog villageDialog;
    /**
     * Last township/village response. Flag 3 reads the first township from it straight away.
     */
    private VanaVillageCcommunityEntity villageEntity;//乡社区居委编码
    /**
     * Set to true only by the retry button in showResearchDialog. It makes the next queryAddresses
     * send fromga "1", and onRefresh and each popupListener tap reset it.
     */
    private boolean fromGa = false;//重新搜索时附带fromga参数
    /**
     * Holds the raw HTML of the last web search. Case 222 reads this field rather than msg.obj, so
     * the newest response is always the one parsed.
     */
    private String htmlResult = "";//html结果
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread. Network callbacks send messages here to update the list, and every message
     * first clears the loading dialog and the refresh spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            switch (msg.what) {
                // Replaces the shown list with msg.obj. A list shorter than the page size of 50
                // marks the last page; the loadMoreEnd after the if/else then also runs for full
                // pages, so load-more is closed for every result size.
                case 111:
                    addressList.clear();
                    addressList = (List<AddressInfoDB>) msg.obj;
                    // Aliases the new result so that typing filters the full result and not an
                    // earlier filtered subset.
                    allAddressList = addressList;
                    if (addressList != null && addressList.size() < 50) {
                        adapter.setNewData(addressList);
                        adapter.loadMoreEnd();
                    } else {
                        adapter.setNewData(addressList);
                        adapter.loadMoreComplete();
                    }
                    adapter.loadMoreEnd();
                    break;
                // Sent by searchAddressWeb. The stored HTML is forwarded to the server parser; a
                // JSONException while building that request body is only logged.
                case 222:
                    try {
                        parseWebAddress(htmlResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent by loadOrgList once the org file has been written, so the picker opens with
                // fresh data.
                case 333://打开社区
                    startActivity(new Intent(AddressActivity.this, AreaSelectActivity.class));
                    break;
            }

        }
    };
    /**
     * 1 means the camera request came from the QR button, so onPermissionsGranted opens the
     * scanner. 2, the start value and the value set when the permission already exists at startup,
     * means a grant triggers nothing.
     */
    private int permissionAction = 2;
    /**
     * Set once a csq is chosen. After that, setOperateOrg stops popping up the jwwg list after it
     * refreshes the jwwg table.
     */
    private boolean csqSelected = false;
    /**
     * Layout of the current area popup. The event handlers and loadVillageCommunity flag 3 look up
     * its edit fields, so it has to have been inflated by the title tap or the mode toggle before
     * those run.
     */
    private View popupView;
    /**
     * Org id passed to the township/village request. It is set once in onCreate from the user's
     * org kind.
     */
    private String orgId;
    /**
     * Sent as curorgid by setOperateOrg; taken from the chosen csq's org code or from a MenuData
     * id.
     */
    private String orgCode;
    private VanaVillageCcommunityEntity.Csq selectedCsq;
    private VanaVillageCcommunityEntity.Xzjd selectedXzjd;

    /**
     * The order matters. The layout must be set before the watcher is attached, the DAOs must
     * exist before initViews may query, and EventBus registration can deliver sticky events
     * immediately, so it runs before the saved selection is restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_list_address);
        searchEditText.addTextChangedListener(textWatcher);
        backButton.setText(R.string.back_name);
        // Both DAOs come from the shared greenDAO session and are used from network callbacks as
        // well as from click handlers.
        jwwgDao = LocalDbManager.getDaoSession().getJwwgDBDao();
        addressDao = LocalDbManager.getDaoSession().getAddressInfoDBDao();
        // Registering also delivers pending sticky events of the subscribed types. Each handler
        // clears all sticky events after it runs so they are not redelivered.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
        // Org kind "4" takes the first six characters of userorgid, e.g. "350102001" gives
        // "350102"; a stored id shorter than six characters would make substring throw. Other
        // kinds use commonOrgId as stored.
        if (VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind").equals("4")) {
            orgId = VanaUtils.getPreference(VApplication.getInstances(), "userorgid").substring(0, 6);
        }else {
            orgId = VanaUtils.getPreference(VApplication.getInstances(), "commonOrgId");
        }
        initViews();
    }

    /**
     * Reads the screen type and wires the listeners and adapter. It then restores the last saved
     * search mode from preferences and runs its query, and finally asks for the camera permission.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // getInt returns 0 when "type" is absent, which matches none of the 1/2/3 branches in
            // onItemClick.
            addressType = intent.getExtras().getInt("type");
        }
        // The search button shares popupListener with the popup fields, so its click is debounced.
        searchButton.setOnClickListener(popupListener);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        qrCodeButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        gridSearchButton.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JWWGAddressInfoAdapter(addressList);
        // Items are animated each time they are bound, not only on first appearance, because
        // isFirstOnly is false.
        adapter.openLoadAnimation(2);
        adapter.isFirstOnly(false);

        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        // The listener is registered but load-more is disabled right away, and nothing here
        // enables it again, so scrolling does not request further pages.
        adapter.setOnLoadMoreListener(this, recyclerView); //分页
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(this);
        // wgss mode runs the query straight away only if all three stored values are present;
        // otherwise the user is asked to pick a jwwg entry first.
        if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("wgss")) {
            //网格搜索
            jwwgName = VanaUtils.getPreference(this, "settingjwwgname");
            gajgCode = VanaUtils.getPreference(this, "settingjwwggajgjgdm");
            jwwgCode = VanaUtils.getPreference(AddressActivity.this, "settingjwwgjwwgdm");
            jwwgList = jwwgDao.loadAll();
            if (Objects.equals(jwwgName, "") || Objects.equals(gajgCode, "") || Objects.equals(jwwgCode, "")) {
                // Posting to the view waits until the layout is attached, so the popup has a
                // window to anchor to.
                findView(R.id.rl_tops).post(() -> showJwwgPopup());
            } else {
                titleView.setText(jwwgName);
                // Setting the cache key before the query makes the result rewrite the cache rows
                // of this jwwg code.
                currentJwwgCode = jwwgCode;
                queryAddresses(this, gajgCode, jwwgCode, "", "", "");
            }
        }
        // csqss mode always rereads the stored csq code and queries it; an empty code is sent as
        // it is.
        if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("csqss")) {
            //社区搜索
            jwwgName = VanaUtils.getPreference(this, "settingjwwgname");
            gajgCode = VanaUtils.getPreference(this, "settingjwwggajgjgdm");
            String csqCode = VanaUtils.getPreference(AddressActivity.this, "settingjwwgjwwgdmcsqdm");
            titleView.setText(jwwgName);
            queryAddresses(this, gajgCode, "", "", csqCode, "");
        }
        // Asked at startup; permissionAction stays 2, so granting here does not open the scanner.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            permissionAction = 2;
        } else {
            EasyPermissions.requestPermissions(this, "请在设置中打开拍拍采授权相机", 1, new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * 网格集合Popup
     */
    private void showJwwgPopup() {
        // Without locally stored jwwg entries it falls back to the work-area dialog, whose
        // Continue button downloads the org list.
        if (jwwgList != null && jwwgList.size() > 0) {
            jwwgPopup = new TopPopupGridWindow(this, itemClickListener, jwwgList);
            jwwgPopup.show(searchLayout);
        } else {
            showWorkAreaDialog("", VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind"));
        }
    }

    /**
     * Handles the title, QR, nearby, back, question and mode-toggle taps; the org kind is read
     * once and shared by all branches.
     */
    @Override
    public void onClick(View view) {
        String orgKind = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
        switch (view.getId()) {
            // Any open popup is closed first so that only the popup for the current mode is on
            // screen.
            case R.id.menu_button://抬头点击
                if (jwwgPopup != null && jwwgPopup.isShowing()) {
                    jwwgPopup.dismiss();
                }
                if (areaPopup != null && areaPopup.isShowing()) {
                    areaPopup.dismiss();
                }
                if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("wgss")) {
                    //网格搜索
                    if (jwwgList != null && jwwgList.size() > 0) {
                        jwwgPopup = new TopPopupGridWindow(this, itemClickListener, jwwgList);
                        jwwgPopup.show(searchLayout);
                    } else {
                        showWorkAreaDialog("", orgKind);
                    }
                }
                if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("csqss")) {
                    //社区搜索
                    popupView = getLayoutInflater().inflate(R.layout.right_popup, null);
                    areaPopup = new AddressSearchPopup(this, popupListener, null, popupView);
                    areaPopup.show(searchLayout);
                }

                // The condition reduces to "org kind is not 4 and no mode is stored".
                // showWorkAreaDialog acts only for kinds 2, 3 and 4, so in effect kinds 2 and 3
                // are prompted here.
                if ((!orgKind.equals("4") || orgKind.equals("5")) && (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("") || VanaUtils.getPreference(AddressActivity.this, "settingcsqflag") == null)) {
                    showWorkAreaDialog("", orgKind);
                }
                break;
            case R.id.address_qrcode://二维码点击
                // Marking the action before the check lets onPermissionsGranted open the scanner
                // if the request below is granted.
                permissionAction = 1;
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                    Intent intent1 = new Intent(this, CaptureActivity2.class);
                    intent1.putExtra("use_defualt_isbn_activity", true);
                    // Request code 100 is shared with the area picker; onActivityResult tells them
                    // apart by the presence of the CaptureIsbn extra.
                    startActivityForResult(intent1, 100);
                } else {
                    EasyPermissions.requestPermissions(this, "请在设置中打开拍拍采授权相机", 1, new String[]{Manifest.permission.CAMERA});
                }
                break;
            case R.id.img_button://地址定位
                if (!NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                    NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                } else {
                    loadNearbyAddresses(this);
                }
                break;
            case R.id.back_button://返回
                finish();
                break;
            case R.id.fab_address_question:
                showResearchDialog("");
                break;
            // Toggles the mode. The button label names the mode reached by the next tap, not the
            // one now shown.
            case R.id.btn_grid_search://网格/社区 切换
                if (areaPopup != null && areaPopup.isShowing()) {
                    areaPopup.dismiss();
                }
                if (jwwgPopup != null && jwwgPopup.isShowing()) {
                    jwwgPopup.dismiss();
                }
                if (gridSearchMode == false) {
                    gridSearchButton.setText("按网格搜索");
                    popupView = getLayoutInflater().inflate(R.layout.right_popup, null);
                    areaPopup = new AddressSearchPopup(this, popupListener, null, popupView);
                    areaPopup.show(searchLayout);
                    // For org kind 5, loadVillageCommunity with flag 3 and an empty xzqhdm fills
                    // the township field with the first township returned.
                    if (orgKind.equals("5")) {
                        if (NetworkUtil.isNetworkConnected(VApplication.context)) {
                            loadVillageCommunity(AddressActivity.this, orgId,
                                    "", 3);
                        } else {
                            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                        }
                    }
                    gridSearchMode = true;
                } else {
                    gridSearchButton.setText("按村社区搜索");
                    // The jwwg list is reloaded from the database on each switch back, so entries
                    // stored by setOperateOrg are picked up.
                    jwwgList = jwwgDao.loadAll();
                    if (jwwgList != null && jwwgList.size() > 0) {
                        jwwgPopup = new TopPopupGridWindow(this, itemClickListener, jwwgList);
                        jwwgPopup.show(searchLayout);
                    } else {
                        showWorkAreaDialog("", orgKind);
                    }
                    gridSearchMode = false;
                }
                break;
        }
    }

    /**
     * Matches the text literally because Pattern.quote escapes it, so "No.(3)" matches those exact
     * characters anywhere in dzmc, case-sensitively. Empty text matches every row and restores the
     * full list. A fresh list is built so allAddressList stays untouched, while addressList
     * follows what the adapter shows for onItemClick.
     */
    private void filterAddresses(final List<AddressInfoDB> allList,
                                 CharSequence text) {
        String searchText = "" + text.toString();
        Pattern pattern = Pattern.compile(Pattern.quote(searchText));
        addressList = new ArrayList<>();
        for (int i = 0; i < allList.size(); i++) {
            Matcher matcher = pattern.matcher(allList.get(i).getDzmc());
            if (matcher.find())
                addressList.add(allList.get(i));
        }
        adapter.setNewData(addressList);
        adapter.loadMoreComplete();
        adapter.loadMoreEnd();
    }

    /**
     * Filters on each keystroke, but only once a result has been loaded; before that, typing
     * changes nothing on screen.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (allAddressList != null && allAddressList.size() > 0) {
                filterAddresses(allAddressList, s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    };


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh clears fromga. It also treats a non-empty search box as a keyword
        // search, so those results do not overwrite the jwwg cache.
        fromGa = false;
        fromSearchInput = !TextUtils.isEmpty(searchEditText.getText().toString().trim());
        pageNo = 1;
        searchAddresses();
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // With pageNo and totalPages both fixed at 1 this always ends loading; no further page is
        // requested.
        if (pageNo >= totalPages) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 搜索地址
     */
    private void searchAddresses() {
        // Repeats the query for the stored mode with the current search text. "&" is sent as
        // "%26", so "A&B" is sent as "A%26B".
        if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("wgss")) {
            if (selectedJwwg != null) {
                // Codes of the jwwg entry picked in this session win; otherwise the values
                // restored in initViews are used, and a toast is shown if those are empty too.
                if (selectedJwwg.getGajgjgdm() != null && selectedJwwg.getJwwgdm() != null) {
                    queryAddresses(this, selectedJwwg.getGajgjgdm(), selectedJwwg.getJwwgdm(), "", "", searchEditText.getText().toString().trim().replace("&", "%26"));
                } else {
                    if (StringUtil.isNotEmpty(gajgCode) && StringUtil.isNotEmpty(jwwgCode)) {
                        queryAddresses(this, gajgCode, jwwgCode, "", "", searchEditText.getText().toString().trim().replace("&", "%26"));
                    } else {
                        NetworkUtil.showToast("请先选择地址搜索方式", false);
                    }
                }
            } else {
                queryAddresses(this, gajgCode, jwwgCode, "", "", searchEditText.getText().toString().trim().replace("&", "%26"));
            }
        }
        // csqss mode rereads its values from preferences each time, because the csq event handler
        // may have changed them.
        if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("csqss")) {
            //社区搜索
            jwwgName = VanaUtils.getPreference(this, "settingjwwgname");
            gajgCode = VanaUtils.getPreference(this, "settingjwwggajgjgdm");
            String csqCode = VanaUtils.getPreference(AddressActivity.this, "settingjwwgjwwgdmcsqdm");
            titleView.setText(jwwgName);
            queryAddresses(this, gajgCode, "", "", csqCode, searchEditText.getText().toString().trim().replace("&", "%26"));
        }
        // With no stored mode nothing is queried, so the spinner started by the refresh gesture is
        // stopped here.
        if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("") || VanaUtils.getPreference(AddressActivity.this, "settingcsqflag") == null) {
            NetworkUtil.showToast("没有搜索方式", false);
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Read from the "type" intent extra in initViews; it picks the detail screen in onItemClick
     * and is passed on as "type" to the door-plate list.
     */
    private int addressType;//1里址  2实有房屋  3实有单位

    /**
     * 地址条目点击
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // islast null or any value other than "0" opens the detail screen for addressType with the
        // row's id, name, idbzdz, sfsc (default "2") and map coordinates (default ""). islast "0"
        // opens DoorplateListActivity with the row's systemid instead.
        String islast = addressList.get(position).getIslast();
        Intent intent = null;
        // Position indexes addressList, so after filtering it refers to the filtered row the user
        // tapped.
        if (islast == null) {
            if (addressType == 1) {
                intent = new Intent(this, PersonnelActivity.class);
            } else if (addressType == 2) {
                intent = new Intent(this, ActualHouseActivity.class);
            } else if (addressType == 3) {
                intent = new Intent(this, ActualUnitActivity.class);
            }
            if (addressList != null && addressList.size() > 0) {
                intent.putExtra("addressid", addressList.get(position).getSystemid());
                intent.putExtra("addressdata", addressList.get(position).getDzmc());
                intent.putExtra("idbzdz", addressList.get(position).getIdbzdz());
                intent.putExtra("sfsc", addressList.get(position).getSfsc() == null ? "2" : addressList.get(position).getSfsc());
                intent.putExtra("mapx", addressList.get(position).getMapx() == null ? "" : addressList.get(position).getMapx());
                intent.putExtra("mapy", addressList.get(position).getMapy() == null ? "" : addressList.get(position).getMapy());
                startActivity(intent);
            }
        } else {
            if (addressList.get(position).getIslast().equals("0")) {
                Intent intent2 = new Intent(this, DoorplateListActivity.class);
                intent2.putExtra("systemid", addressList.get(position).getSystemid());
                intent2.putExtra("type", addressType);
                startActivity(intent2);
            } else {
                if (addressType == 1) {
                    intent = new Intent(this, PersonnelActivity.class);
                } else if (addressType == 2) {
                    intent = new Intent(this, ActualHouseActivity.class);
                } else if (addressType == 3) {
                    intent = new Intent(this, ActualUnitActivity.class);
                }
                if (addressList != null && addressList.size() > 0) {
                    intent.putExtra("addressid", addressList.get(position).getSystemid());
                    intent.putExtra("addressdata", addressList.get(position).getDzmc());
                    intent.putExtra("idbzdz", addressList.get(position).getIdbzdz());
                    intent.putExtra("sfsc", addressList.get(position).getSfsc() == null ? "2" : addressList.get(position).getSfsc());
                    intent.putExtra("mapx", addressList.get(position).getMapx() == null ? "" : addressList.get(position).getMapx());
                    intent.putExtra("mapy", addressList.get(position).getMapy() == null ? "" : addressList.get(position).getMapy());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 查询所有地址信息
     * 封装参数
     * 封装结果
     */
    private void queryAddresses(Context cxt, String gajgjgdm, String jwwgdm, String xzjddm, String sqjcwhdm, String dzmc) {
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            refreshLayout.setRefreshing(true);
            VanaParameterAddressList addList = new VanaParameterAddressList();
            // fromga is added only right after the retry dialog; every other path has reset fromGa
            // to false.
            if (fromGa)
                addList.setFromga("1");
            addList.setGajgjgdm(gajgjgdm);//公安机关代码
            addList.setJwwgdm(jwwgdm);//警务网格代码
            addList.setXzjddm(xzjddm);//乡镇街道代码
            addList.setSqjcwhdm(sqjcwhdm);//社区居委代码
            addList.setDzmc(dzmc);//地址名称
            addList.setPageno(pageNo);//page第几页
            addList.setPagesize(50);//分页大小
            // User id and token come from preferences on each call, so a changed login is used
            // without rebuilding the activity.
            addList.setUserid(VanaUtils.getPreference(VApplication.getInstances(), "commonUserId"));
            addList.setUsertoken(VanaUtils.getPreference(VApplication.getInstances(), "commonApiAuthToken"));
            Gson gson = new Gson();
            com.lzy.okgo.OkGo.<ServerResponse<List<AddressInfoDB>>>post(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_sjfw_dzxx.html").tag(cxt).upJson(gson.toJson(addList))
                    .execute(new ResponseCallback<ServerResponse<List<AddressInfoDB>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<AddressInfoDB>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    List<AddressInfoDB> result = response.body().result;
                                    // The cache is keyed by the currentJwwgCode field. For a
                                    // non-keyword query the rows under that code are deleted and
                                    // the new result inserted, so itemClickListener can show them
                                    // later without a request.
                                    List<AddressInfoDB> userSaveRecord = addressDao.queryBuilder().where(AddressInfoDBDao.Properties.Jwwgdm.eq(currentJwwgCode)).list();
                                    if (userSaveRecord != null && userSaveRecord.size() > 0 && fromSearchInput == false) {
                                        addressDao.deleteInTx(userSaveRecord);
                                    }
                                    if (result != null && result.size() > 0) {
                                        if (fromSearchInput == false) {
                                            for (int i = 0; i < result.size(); i++) {
                                                AddressInfoDB cookies = result.get(i);
                                                addressDao.insert(cookies);
                                            }
                                        }
                                        // The list is handed to the handler so the adapter is
                                        // updated through case 111 like every other result.
                                        Message message = new Message();
                                        message.what = 111;
                                        message.obj = result;
                                        handler.sendMessage(message);
                                    }
                                    // An empty result clears the list and closes load-more here,
                                    // since the handler is not called for it.
                                    if (result != null && result.size() == 0) {
                                        NetworkUtil.showToast("此区域暂无数据", false);
                                        List<AddressInfoDB> list = new ArrayList<>();
                                        adapter.setNewData(list);
                                        adapter.loadMoreComplete();
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    // Non-200 codes are passed to the shared error handler
                                    // together with the server message.
                                    VanaUtils.handleApiError(AddressActivity.this, response.body().code, response.body().msg);
                                }
                                if (refreshLayout.isRefreshing()) {
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // Runs even when response is null, so the spinner and the loading
                            // dialog never stay on after a reply.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<AddressInfoDB>>> response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            // Marks the load-more footer as failed so the adapter can offer a
                            // retry.
                            adapter.loadMoreFail();
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }

    /**
     * 网格弹出框
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Handles a jwwg pick. The choice is saved to preferences and the mode set to wgss, so
        // initViews restores it on the next start. Cached rows are shown at once when present;
        // otherwise the server is queried.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            jwwgPopup.dismiss();
            // Picking a jwwg entry is a full load, so its result may replace the cache for that
            // code.
            fromSearchInput = false;
            selectedJwwg = jwwgList.get(position);
            currentJwwgCode = selectedJwwg.getJwwgdm();
            List<AddressInfoDB> userSaveRecord = addressDao.queryBuilder().where(AddressInfoDBDao.Properties.Jwwgdm.eq(currentJwwgCode)).list();
            // The fixed suffix is removed from the jwwg name for the title and for the stored
            // name.
            titleView.setText(selectedJwwg.getJwwgmc().replace("警务网格", ""));
            VanaUtils.putPreference(AddressActivity.this, "settingjwwgname", selectedJwwg.getJwwgmc().replace("警务网格", ""));
            VanaUtils.putPreference(AddressActivity.this, "settingjwwggajgjgdm", selectedJwwg.getGajgjgdm());
            VanaUtils.putPreference(AddressActivity.this, "settingjwwgjwwgdm", selectedJwwg.getJwwgdm());
            VanaUtils.putPreference(AddressActivity.this, "settingcsqflag", "wgss");
            if (userSaveRecord != null && userSaveRecord.size() > 0) {
                Message message = new Message();
                message.what = 111;
                message.obj = userSaveRecord;
                handler.sendMessage(message);
            } else {
                if (jwwgList != null && jwwgList.size() > 0) {
                    queryAddresses(AddressActivity.this, selectedJwwg.getGajgjgdm(),
                            selectedJwwg.getJwwgdm(), "", "", "");
                }
            }
        }
    };
    /**
     * 搜索及区域选择点击
     */
    private com.lannelor.vanalyasis.click.DebouncedClickListener popupListener = new com.lannelor.vanalyasis.click.DebouncedClickListener() {
        // Handles the search button and the four area fields of the popup. Stored area codes
        // decide which field may open next, so the user goes from city to district to township to
        // village.
        @Override
        public void onSingleClick(View view) {
            fromGa = false;
            String orgKind = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
            String shicode = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_pop_shi_area");
            String qucode = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_pop_qu_area");
            String xzjd = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_pop_xzjd_area");
            VanaUtils.getPreference(VApplication.getInstances(), "COMMON_pop_csq_area");
            switch (view.getId()) {
                case R.id.work_sourch_btn://查询
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    // Keyword searches skip the cache rewrite in queryAddresses and
                    // parseWebAddress.
                    fromSearchInput = true;
                    String key = searchEditText.getText().toString().trim().replace("&", "%26");
                    // When COMMON_JKJC_FLAG is "0" the search goes to the web search with the
                    // user's region code and name instead of the address API; an empty keyword
                    // does nothing, and the break skips the mode-based query.
                    if (VanaUtils.getPreference(AddressActivity.this, "COMMON_JKJC_FLAG").equals("0")) {
                        if (!key.equals("")) {
                            if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                                // The raw trimmed text is passed here; encodeParam escapes it,
                                // unlike the "%26" replacement used for the API queries.
                                searchAddressWeb(VanaUtils.getPreference(AddressActivity.this, "commonXzqhdm"), VanaUtils.getPreference(AddressActivity.this, "commonXzqhmc"), searchEditText.getText().toString().trim());
                            } else {
                                NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                            }
                        }
                        break;
                    }
                    if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("wgss")) {
                        //网格搜索
                        if (StringUtil.isEmpty(currentJwwgCode)) {
                            Toast.makeText(AddressActivity.this, "请先选择警务网格", Toast.LENGTH_LONG).show();
                        } else {
                            if (selectedJwwg.getGajgjgdm() != null && selectedJwwg.getJwwgdm() != null) {
                                queryAddresses(AddressActivity.this, selectedJwwg.getGajgjgdm(), selectedJwwg.getJwwgdm(), "", "", key);
                            } else {
                                queryAddresses(AddressActivity.this, gajgCode, jwwgCode, "", "", key);
                            }
                        }
                    }
                    if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("csqss")) {
                        //社区搜索
                        jwwgName = VanaUtils.getPreference(AddressActivity.this, "settingjwwgname");
                        gajgCode = VanaUtils.getPreference(AddressActivity.this, "settingjwwggajgjgdm");
                        String csqCode = VanaUtils.getPreference(AddressActivity.this, "settingjwwgjwwgdmcsqdm");
                        titleView.setText(jwwgName);
                        queryAddresses(AddressActivity.this, gajgCode, "", "", csqCode, searchEditText.getText().toString().trim().replace("&", "%26"));
                    }
                    if (VanaUtils.getPreference(AddressActivity.this, "settingcsqflag").equals("") || VanaUtils.getPreference(AddressActivity.this, "settingcsqflag") == null) {
                        NetworkUtil.showToast("没有搜索方式", false);
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                // Uses the cached area file when it exists; otherwise loadAllArea downloads it and
                // opens the picker itself.
                case R.id.es_city_level://市级编辑框
                    if (AreaFileUtil.fileExists("/sdcard/area/data.txt")) {
                        Intent intent1 = new Intent(AddressActivity.this, AddressAreaActivity.class);
                        intent1.putExtra("popuptype", 2);
                        startActivityForResult(intent1, 100);
                    } else {
                        loadAllArea(AddressActivity.this);
                    }
                    break;
                case R.id.es_district://区县编辑框
                    // Org kind 2 must choose a city before a district; kinds 3 and 4 go to the
                    // picker directly.
                    if (orgKind.equals("2")) {
                        if (shicode == null || shicode.equals("")) {
                            NetworkUtil.showToast("请选择市级地区", false);
                        } else {
                            if (AreaFileUtil.fileExists("/sdcard/area/data.txt")) {
                                Intent intent1 = new Intent(AddressActivity.this, AddressAreaActivity.class);
                                intent1.putExtra("popuptype", 2);
                                startActivityForResult(intent1, 100);
                            } else {
                                loadAllArea(AddressActivity.this);
                            }
                        }
                    }
                    if (orgKind.equals("3") || orgKind.equals("4")) {
                        if (AreaFileUtil.fileExists("/sdcard/area/data.txt")) {
                            Intent intent1 = new Intent(AddressActivity.this, AddressAreaActivity.class);
                            intent1.putExtra("popuptype", 2);
                            startActivityForResult(intent1, 100);
                        } else {
                            loadAllArea(AddressActivity.this);
                        }
                    }
                    break;
                case R.id.es_township://乡镇街道编辑框
                    // Kinds 2 and 3 need a district and send its code as xzqhdm; kind 4 sends
                    // orgId and kind 5 an empty value. Flag 1 shows the township list.
                    if (orgKind.equals("2") || orgKind.equals("3")) {
                        if (qucode == null || qucode.equals("")) {//区县名
                            NetworkUtil.showToast("请选择区县", false);
                        } else {
                            loadVillageCommunity(AddressActivity.this, orgId, String.valueOf(qucode), 1);
                        }
                    }
                    if (orgKind.equals("4")) {
                        loadVillageCommunity(AddressActivity.this, orgId, orgId, 1);
                    }
                    if (orgKind.equals("5")) {
                        loadVillageCommunity(AddressActivity.this, orgId, "", 1);
                    }
                    break;
                case R.id.es_village_community://村居编辑框
                    // A township must be chosen first, because flag 2 filters the village list by
                    // the stored township code.
                    if (xzjd == null || xzjd.equals("")) {
                        NetworkUtil.showToast("请选择乡镇", false);
                    } else {
                        if (orgKind.equals("2") || orgKind.equals("3")) {
                            loadVillageCommunity(AddressActivity.this, orgId, String.valueOf(qucode), 2);
                        } else {
                            loadVillageCommunity(AddressActivity.this, orgId, orgId, 2);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes any loading dialog and finishes the activity; false is returned even though
        // the key was handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 地址定位
     */
    private void loadNearbyAddresses(Context cxt) {
        try {
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("mapx", VanaUtils.getPreference(cxt, "commonUserLongitude"));
            paramInfo.put("mapy", VanaUtils.getPreference(cxt, "commonUserLatitude"));
            com.lzy.okgo.OkGo.<ServerResponse<List<AddressInfoDB>>>post(
                    VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                            VanaUtils.baseUrl + "/api/2.2/policequery/shhcj_sjfw_fjdzcx.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/shhcj_sjfw_fjdzcx.html").tag(cxt).upJson(paramInfo.toString()).
                    execute(new ResponseCallback<ServerResponse<List<AddressInfoDB>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<AddressInfoDB>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    nearbyList = response.body().result;
                                    if (nearbyList != null && nearbyList.size() > 0) {
                                        Message message = new Message();
                                        message.what = 111;
                                        message.obj = nearbyList;
                                        handler.sendMessage(message);
                                    }
                                }else {
                                    VanaUtils.handleApiError(AddressActivity.this,response.body().code,response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<AddressInfoDB>>> response) {
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 also comes back from the area picker. That result has no CaptureIsbn
        // text, so it is skipped by the empty check.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String scanResult = data.getStringExtra("CaptureIsbn");
            if (!TextUtils.isEmpty(scanResult)) {
                if (scanResult.contains("http://") && !scanResult.contains("addr?id=")) {
                    NetworkUtil.showToast("识别失败！",false);
                } else {
                    Intent intent = new Intent(this, DoorplateListActivity.class);
                    if (scanResult.contains("addr?id=")){
                        String[] str = scanResult.split("addr\\?id=");
                        String SYSTEMID = str[1];
                        intent.putExtra("systemid", SYSTEMID);
                    }else
                    intent.putExtra("systemid", scanResult);
                    intent.putExtra("data", "");
                    intent.putExtra("type", addressType);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 地址区域信息
     */
    private void loadAllArea(Context cxt) {
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            try {
                JSONObject paramInfo = new JSONObject();
                paramInfo.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
                paramInfo.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
                com.lzy.okgo.OkGo.<ServerResponse<List<VanaArea>>>post(
                        VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                                VanaUtils.baseUrl + "/api/2.2/common/getallarea.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/common/getallarea.html").tag(cxt).upJson(paramInfo).
                        execute(new ResponseCallback<ServerResponse<List<VanaArea>>>() {
                            @Override
                            @SuppressLint("SdCardPath")
                            public void onSuccess(Response<ServerResponse<List<VanaArea>>> response) {
                                if (response != null) {
                                    if (response.body().code == 200) {

                                        List<VanaArea> result = response.body().result;
                                        StringBuilder builder = new StringBuilder();
                                        AreaFileUtil.deleteFile("/sdcard/area/data.txt");
                                        if (result != null && result.size() > 0) {
                                            for (int i = 0; i < result.size(); i++) {
                                                builder.append(result.get(i).getAreacode());
                                                builder.append(",");
                                                builder.append(result.get(i).getAreaname());
                                                builder.append(",");
                                                builder.append(result.get(i).getParent());
                                                builder.append(";");
                                                builder.append("\r\n");
                                            }
                                            // The picker is opened only after the file is written,
                                            // so it reads the new data.
                                            AreaFileUtil.writeFile("000000,无,000000;\r\n" + builder.toString(), "/sdcard/area/", "data.txt");
                                            Intent intent = new Intent(AddressActivity.this, AddressAreaActivity.class);
                                            intent.putExtra("popuptype", 2);
                                            startActivityForResult(intent, 100);
                                        }
                                    }else {
                                        VanaUtils.handleApiError(VApplication.getInstances(),response.body().code,response.body().msg);
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<ServerResponse<List<VanaArea>>> response) {
                                NetworkUtil.showToast(response.getException().getMessage(), false);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }

    /**
     * 查询条件区域信息1
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(AreaListData areaListData) {
        selectedArea = areaListData;
        String orgKind = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
        if (orgKind.equals("2")) {//市级
            EditText editCity = (EditText) popupView.findViewById(R.id.es_city_level);
            EditText editDistrict = (EditText) popupView.findViewById(R.id.es_district);
            editCity.setText(areaListData.getCity());
            editDistrict.setText(areaListData.getDistrict());
            VanaUtils.putPreference(AddressActivity.this, "settingshiname", areaListData.getCity());
            VanaUtils.putPreference(AddressActivity.this, "settingquname", areaListData.getDistrict());
            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_shi", areaListData.getCity());//市名
            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_qu", areaListData.getDistrict());//区名
            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_shi_area", String.valueOf(areaListData.getCityNum()));//地区码
            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_qu_area", String.valueOf(areaListData.getDistrictNum()));//区域码
        }
        if (orgKind.equals("3")) {//区县
            EditText editDistrict = (EditText) popupView.findViewById(R.id.es_district);
            editDistrict.setText(areaListData.getDistrict());
            VanaUtils.putPreference(AddressActivity.this, "settingquname", areaListData.getDistrict());
            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_qu", areaListData.getDistrict());//区名
            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_qu_area", String.valueOf(areaListData.getDistrictNum()));//区域码
        }
        // Clearing sticky events stops this choice from being redelivered the next time the
        // activity registers.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        if (villageDialog != null && villageDialog.isShowing()) {
            villageDialog.dismiss();
        }
        if (orgKind.equals("2") || orgKind.equals("3")) {
            if (selectedArea == null) {
                NetworkUtil.showToast("请选择区县", false);
            } else {
                loadVillageCommunity(AddressActivity.this, orgId,
                        String.valueOf(selectedArea.getDistrictNum()), 1);
            }
        }
        // Kinds 4 and 5 request townships without an xzqhdm.
        if (orgKind.equals("4") || orgKind.equals("5")) {
            loadVillageCommunity(AddressActivity.this, orgId, "", 1);
        }
    }

    /**
     * 查询条件区域信息2
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VanaVillageCcommunityEntity.Xzjd xzjd) {
        selectedXzjd = xzjd;
        VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_xzjd", xzjd.getXzjdmc());//乡镇名
        VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_xzjd_area", String.valueOf(xzjd.getXzjddm()));//地区码
        String orgKind = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
        EditText editXzjd = (EditText) popupView.findViewById(R.id.es_township);
        editXzjd.setText(xzjd.getXzjdmc());
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        if (selectedXzjd == null) {
            NetworkUtil.showToast("请选择乡镇", false);
        } else {
            switch (orgKind) {
                case "2":
                case "3":
                    loadVillageCommunity(AddressActivity.this, orgId,
                            VanaUtils.getPreference(AddressActivity.this, "COMMON_pop_qu_area"), 2);
                    break;
                case "4":
                    loadVillageCommunity(AddressActivity.this, orgId, selectedXzjd.getXzqhdm(), 2);
                    break;
                default:
                    loadVillageCommunity(AddressActivity.this, orgId, "", 2);
            }
        }
    }

    /**
     * 查询条件区域信息3
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VanaVillageCcommunityEntity.Csq csq) {
        // Setting this before setOperateOrg stops that call from popping up the jwwg list over the
        // csq result.
        csqSelected = true;
        selectedCsq = csq;
        orgCode = csq.getOrgcode();
        VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_csq", csq.getSqjcwhmc());//村名
        VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_csq_area", String.valueOf(csq.getSqjcwhdm()));//地区码
        EditText editCsq = (EditText) popupView.findViewById(R.id.es_village_community);
        editCsq.setText(csq.getSqjcwhmc());
        areaPopup.dismiss();
        VanaUtils.putPreference(AddressActivity.this, "settingjwwgname", selectedCsq.getSqjcwhmc());
        VanaUtils.putPreference(AddressActivity.this, "settingjwwggajgjgdm", selectedCsq.getOrgcode());
        VanaUtils.putPreference(AddressActivity.this, "settingjwwgjwwgdmcsqdm", selectedCsq.getSqjcwhdm());
        VanaUtils.putPreference(AddressActivity.this, "settingcsqflag", "csqss");
        VanaUtils.putPreference(AddressActivity.this, "settingcsqname", selectedCsq.getSqjcwhmc());
        titleView.setText(selectedCsq.getSqjcwhmc());
        // The spinner stays on across the org switch and the following query, and queryAddresses
        // turns it off.
        refreshLayout.setRefreshing(true);
        setOperateOrg(true);
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 切换操作机构
     */
    private void setOperateOrg(boolean csq) {
        try {
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            paramInfo.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            paramInfo.put("curorgid", orgCode);
            com.lzy.okgo.OkGo.<ServerResponse<List<JwwgDB>>>post(
                    VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                            VanaUtils.baseUrl + "/api/2.2/user/setoperateorg.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/user/setoperateorg.html").tag(VApplication.getInstances()).upJson(paramInfo)
                    .execute(new ResponseCallback<ServerResponse<List<JwwgDB>>>() {
                        @Override
                        public void onSuccess(Response<ServerResponse<List<JwwgDB>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    // Address rows are cleared too, because cached rows belong to
                                    // jwwg codes of the previous org.
                                    jwwgDao.deleteAll();
                                    addressDao.deleteAll();
                                    List<JwwgDB> jwwgdbList = response.body().result;
                                    if (jwwgdbList != null && jwwgdbList.size() > 0) {
                                        for (int i = 0; i < jwwgdbList.size(); i++) {
                                            JwwgDB jwwgDB = new JwwgDB();
                                            jwwgDB.setGajgjgdm(jwwgdbList.get(i).getGajgjgdm());
                                            jwwgDB.setJwwgdm(jwwgdbList.get(i).getJwwgdm());
                                            jwwgDB.setJwwgmc(jwwgdbList.get(i).getJwwgmc());
                                            jwwgDao.insert(jwwgDB);
                                        }
                                    }
                                    jwwgList = jwwgDao.loadAll();
                                    if (!csqSelected) {
                                        if (jwwgList != null && jwwgList.size() > 0) {
                                            jwwgPopup = new TopPopupGridWindow(AddressActivity.this, itemClickListener, jwwgList);
                                            // The popup is shown only on KitKat and later.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                                                jwwgPopup.show(searchLayout);
                                        }
                                    }
                                    if (csq) {
                                        queryAddresses(AddressActivity.this, selectedCsq.getOrgcode(), "", "", selectedCsq.getSqjcwhdm(), "");
                                    }
                                }else {
                                    VanaUtils.handleApiError(VApplication.getInstances(),response.body().code,response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<JwwgDB>>> response) {
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, cancels requests tagged with this activity, and drops pending
        // handler messages so no callback updates views after destroy.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        com.lzy.okgo.OkGo.getInstance().cancelTag(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取乡社区居委
     * 封装参数
     * 封装结果
     */
    private void loadVillageCommunity(final Context cxt, String orgid, String xzqhdm, final int flag) {
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            try {
                // The field is replaced on each call, so the handler and the callbacks dismiss the
                // most recent dialog.
                loadingDialog = LoadingDialog.create(cxt, false);
                loadingDialog.show();
                JSONObject paramInfo = new JSONObject();
                paramInfo.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
                paramInfo.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
                paramInfo.put("orgid", orgid);
                paramInfo.put("xzqhdm", xzqhdm);
                com.lzy.okgo.OkGo.<ServerResponse<VanaVillageCcommunityEntity>>post(
                        VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                                VanaUtils.baseUrl + "/api/2.2/user/getxzjdcsq.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/user/getxzjdcsq.html").tag(cxt).upJson(paramInfo).
                        execute(new ResponseCallback<ServerResponse<VanaVillageCcommunityEntity>>() {
                            @Override
                            public void onSuccess(Response<ServerResponse<VanaVillageCcommunityEntity>> response) {
                                if (response != null) {
                                    if (response.body().code == 200) {
                                        villageEntity = response.body().result;
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        if (flag == 1) {
                                            if (villageEntity != null) {
                                                villageDialog = new VillageSelectDialog(AddressActivity.this, villageEntity, 1, "");
                                                villageDialog.show();
                                            }
                                        }
                                        if (flag == 2) {
                                            String value = VanaUtils.getPreference(AddressActivity.this, "COMMON_pop_xzjd_area");
                                            if (villageEntity != null) {
                                                villageDialog = new VillageSelectDialog(AddressActivity.this, villageEntity, 2, value);
                                                villageDialog.show();
                                            }
                                        }
                                        if (flag == 3) {
                                            EditText editXzjd = (EditText) popupView.findViewById(R.id.es_township);
                                            List<VanaVillageCcommunityEntity.Xzjd> list = villageEntity.getXzjd();
                                            // Stores the first township as the current one, the
                                            // same way the Xzjd event handler does, so the village
                                            // field can be opened next.
                                            selectedXzjd = list.get(0);
                                            editXzjd.setText(list.get(0).getXzjdmc());
                                            VanaUtils.putPreference(AddressActivity.this, "COMMON_pop_xzjd_area", list.get(0).getXzjddm());
                                        }
                                    } else {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        VanaUtils.handleApiError(AddressActivity.this, response.body().code, response.body().msg);
                                    }
                                }
                            }

                            @Override
                            public void onError(Response<ServerResponse<VanaVillageCcommunityEntity>> response) {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                NetworkUtil.showToast(response.getException().getMessage(), false);
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }

    /**
     * 重新搜索
     */
    private void showResearchDialog(String msgConnect) {

        final AlertDialog dialog = new AlertDialog.Builder(AddressActivity.this).create();
        View view = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        Button mLoginStart = (Button) view.findViewById(R.id.splash_dialog_left);
        Button mClose = (Button) view.findViewById(R.id.splash_dialog_right);
        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        TextView connect = (TextView) view.findViewById(R.id.tv_message);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCancelable(false);
        dialog.show();
        int mMScreenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 手机屏幕的宽度
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.width = mMScreenWidth - (mMScreenWidth / 6);
        params.height = ActionBar.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        connect.setText(msgConnect);
        title.setText("地址显示不全 ?");
        mLoginStart.setText("重新搜索");
        mLoginStart.setOnClickListener(v -> {
            dialog.dismiss();
            fromGa = true;
            searchAddresses();
        });
        mClose.setText("取消");
        mClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * 网页搜索地址
     *
     * @param xzqhdm  行政区划代码
     * @param xzqhmc  行政区划名称
     * @param keyword 搜索关键字
     */
    private void searchAddressWeb(final String xzqhdm, final String xzqhmc, String keyword) {
        refreshLayout.setRefreshing(true);
        com.lzy.okgo.OkGo.<String>post(new StringBuffer().append("http://zawb.fjgat.gov.cn/weixin/zhfw/czw_qwjs_cx.jsp?1=1").append("&ss_qx=").append(xzqhdm)
                .append("&sunitname=").append(encodeParam(keyword)).append("&phrase=").append(xzqhmc).append("&rPageSize=15&rowpage=").append(0).toString()).tag(VApplication.getInstances())
                .headers("User-Agent","Mozilla/5.0 (Linux; U; Android 2.3.6; zh-cn; GT-S5660 Build/GINGERBREAD) AppleWebKit/533.1 (KHTML, like Gecko)" +
                        " Version/4.0 Mobile Safari/533.1 MicroMessenger/4.5.255").headers("Referer", "https://mp.weixin.qq.com")
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body() != null) {
                            htmlResult = response.body();
                            Message message = new Message();
                            message.what = 222;
                            message.obj = htmlResult;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                    }
                });
    }

    /**
     * UTF-8 form encoding, so "a b&c" becomes "a+b%26c". UTF-8 is always supported, so the
     * fallback that returns the raw text is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * 网页搜索地址解析
     * 封装结果 addressList
     */
    private void parseWebAddress(String actualResult) throws JSONException {
        if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            paramInfo.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            paramInfo.put("xzqhmc", VanaUtils.getPreference(VApplication.context, "commonXzqhmc"));
            paramInfo.put("xzqhdm", VanaUtils.getPreference(VApplication.context, "commonXzqhdm"));
            paramInfo.put("htmlstr", actualResult);
            com.lzy.okgo.OkGo.<ServerResponse<List<AddressInfoDB>>>post(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/policequery/zhfw_html_jiexi.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/zhfw_html_jiexi.html")
                    .tag(VApplication.getInstances()).upJson(paramInfo).execute(new ResponseCallback<ServerResponse<List<AddressInfoDB>>>() {
                @Override
                public void onSuccess(Response<ServerResponse<List<AddressInfoDB>>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            List<AddressInfoDB> dbList = response.body().result;
                            List<AddressInfoDB> userSaveRecord = addressDao.queryBuilder().where(AddressInfoDBDao.Properties.Jwwgdm.eq(currentJwwgCode)).list();
                            if (userSaveRecord != null && userSaveRecord.size() > 0 && fromSearchInput == false) {
                                addressDao.deleteInTx(userSaveRecord);
                            }
                            if (dbList != null && dbList.size() > 0) {
                                if (fromSearchInput == false) {
                                    for (int i = 0; i < dbList.size(); i++) {
                                        AddressInfoDB cookies = dbList.get(i);
                                        addressDao.insert(cookies);
                                    }
                                }
                                Message message = new Message();
                                message.what = 111;
                                message.obj = dbList;
                                handler.sendMessage(message);
                            }
                        }else {
                            VanaUtils.handleApiError(AddressActivity.this, response.body().code, response.body().msg);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<AddressInfoDB>>> response) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    adapter.loadMoreFail();
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }

    /**
     * 选择工作辖区提示框
     */
    @SuppressLint("SdCardPath")
    private void showWorkAreaDialog(String loadingMessage, final String actualOrgKind) {

        if (actualOrgKind.equals("2") || actualOrgKind.equals("3") || actualOrgKind.equals("4")) {
            String actualUserCode = VanaUtils.getPreference(VApplication.getInstances(), "userorgid");
            String actualOrgCode = VanaUtils.getPreference(VApplication.getInstances(), "userorgcode");
            if (actualUserCode != null && actualOrgCode != null) {
                if (VanaUtils.getPreference(VApplication.getInstances(), "settingjwwgid").equals("")) {
                    AlertDialog dialog1 = new AlertDialog.Builder(AddressActivity.this).create();
                    View view1 = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
                    dialog1.setView(view1, 0, 0, 0, 0);
                    dialog1.setCancelable(false);
                    // The dialog is not shown while the activity is finishing, but its window
                    // attributes are still set below.
                    if (AddressActivity.this.isFinishing() == false) {
                        dialog1.show();
                    }
                    int mMScreenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 手机屏幕的宽度
                    WindowManager.LayoutParams params = dialog1.getWindow().getAttributes(); // 获取对话框当前的参数值
                    params.width = mMScreenWidth - (mMScreenWidth / 6);
                    params.height = ActionBar.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                    dialog1.getWindow().setAttributes(params);
                    TextView textViewTitle = (TextView) view1.findViewById(R.id.tv_dialog_title);
                    Button mLoginStart = (Button) view1.findViewById(R.id.splash_dialog_left);
                    Button mClose = (Button) view1.findViewById(R.id.splash_dialog_right);
                    TextView connect = (TextView) view1.findViewById(R.id.tv_message);
                    connect.setText(loadingMessage);
                    textViewTitle.setText("请选择进入工作辖区");
                    mLoginStart.setText("继续");
                    mLoginStart.setOnClickListener(v -> {
                        dialog1.dismiss();
                        loadingDialog = LoadingDialog.create(AddressActivity.this, true);
                        loadingDialog.show();
                        loadOrgList(true);
                    });
                    mClose.setText("取消");
                    mClose.setOnClickListener(v -> {
                        dialog1.dismiss();
                    });

                }
            }
        }
    }

    /**
     * 获取公安管理下面的所有机构
     * 封装参数
     * 封装结果 addressList
     */
    private void loadOrgList(final boolean openCommunityPicker) {
        try {
            JSONObject paramInfo = new JSONObject();
            paramInfo.put("userid", VanaUtils.getPreference(VApplication.getInstances(), "commonUserId"));
            paramInfo.put("usertoken", VanaUtils.getPreference(VApplication.getInstances(), "commonApiAuthToken"));
            com.lzy.okgo.OkGo.<ServerResponse<List<VanaMechanism>>>post(
                    VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                            VanaUtils.baseUrl + "/api/2.2/user/getallorglist.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/user/getallorglist.html").tag(this).upJson(paramInfo)
                    .execute(new ResponseCallback<ServerResponse<List<VanaMechanism>>>() {
                        @Override
                        @SuppressLint("SdCardPath")
                        public void onSuccess(Response<ServerResponse<List<VanaMechanism>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    List<VanaMechanism> result = response.body().result;
                                    if (result.size() > 0) {
                                        StringBuilder builder = new StringBuilder();
                                        AreaFileUtil.deleteFile("/sdcard/jwwg/data.txt");
                                        String userOrgName = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgName");
                                        String shortOrgName;
                                        for (int i = 0; i < result.size(); i++) {
                                            builder.append(result.get(i).getOrgid());
                                            builder.append(",");
                                            shortOrgName = result.get(i).getOrgname().replace(userOrgName, "");
                                            builder.append(shortOrgName);
                                            builder.append(",");
                                            builder.append(result.get(i).getParent());
                                            builder.append(";");
                                            builder.append("\r\n");
                                        }
                                        // The file is written before message 333 is sent, so the
                                        // picker opened by the handler sees the new list.
                                        AreaFileUtil.writeFile("000000,无,000000;\r\n" + builder.toString(), "/sdcard/jwwg/", "data.txt");
                                        if (openCommunityPicker) {
                                            Message message = new Message();
                                            message.what = 333;
                                            handler.sendMessage(message);
                                        }
                                    }
                                }else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }
                            // Dismissed even when response is null, so the dialog from the
                            // Continue button is always cleared on success.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse<List<VanaMechanism>>> response) {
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
     * 选择行政管理部门
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MenuData menuData) {
        orgCode = String.valueOf(menuData.getId());
        VanaUtils.putPreference(VApplication.getInstances(), "settingmenudataid", orgCode);
        VanaUtils.putPreference(VApplication.getInstances(), "settingxiaquname", menuData.getName());
        VanaUtils.putPreference(VApplication.getInstances(), "settingjwwgid", orgCode);
        VanaUtils.putPreference(VApplication.getInstances(), "settingcsqflag", "wgss");
        setOperateOrg(false);
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a grant that follows a QR tap opens the scanner; the startup request leaves
        // permissionAction at 2.
        if (permissionAction == 1) {
            Intent intent1 = new Intent(this, CaptureActivity2.class);
            intent1.putExtra("use_defualt_isbn_activity", true);
            startActivityForResult(intent1, 100);
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If the user chose never to be asked again, this shows a dialog that leads to the app
        // settings; otherwise the denial is only noted.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。",
                R.string.menu_settings, R.string.cancel, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class runs first; EasyPermissions then maps the result onto
        // onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
