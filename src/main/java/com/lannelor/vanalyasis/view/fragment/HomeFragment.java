/*
 * Runs the home page: an auto-advancing banner of work and audit counts, entry buttons gated by
 * locally stored function grants and an account end date, location tracking, an audit badge and an
 * app version check. onCreateView sets things up in order: it injects views, registers with
 * EventBus, chooses the banner pages from user kind and grants, starts the banner thread and
 * location, may ask for a work area, then queries the latest version. The banner thread, the pager
 * listener and the network callbacks share currentPage, scrolling, pages and loadingDialog, and
 * messages from other threads reach the UI through the handler. Choosing an area runs as a chain:
 * the dialog loads the org list into a file under /sdcard/jwwg, message 111 opens
 * AreaSelectActivity, and a later sticky MenuData event is stored in preferences and sent to the
 * server, whose grid rows replace the local JwwgDB table. Stats and the badge are refreshed only
 * when the fragment turns visible after being hidden.
 */
package com.lannelor.vanalyasis.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.VanaArea;
import com.lannelor.vanalyasis.bean.VanaCountry;
import com.lannelor.vanalyasis.bean.VanaLastVersion;
import com.lannelor.vanalyasis.bean.VanaMechanism;
import com.lannelor.vanalyasis.bean.VanaToMonthInfoTotal;
import com.lannelor.vanalyasis.bean.VanaTodayInfoTotal;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.AppFuncDB;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.entity.VanaCountryDB;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.AppFuncDBDao;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaCountryDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.service.ApkUpdateService;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.DateUtil;
import com.lannelor.vanalyasis.util.FileUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.NotificationUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.util.VersionUtil;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.address.AddressActivity;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.fav.FavListActivity;
import com.lannelor.vanalyasis.view.message.HouseAuditRecordActivity;
import com.lannelor.vanalyasis.view.offline.WorkTotalAdapter;
import com.lannelor.vanalyasis.view.sampling.CollectAnywhereActivity;
import com.lannelor.vanalyasis.view.setting.BltTotalActivity;
import com.lannelor.vanalyasis.view.sidebar.BadgeView;
import com.lannelor.vanalyasis.view.threemenu.AreaFileUtil;
import com.lannelor.vanalyasis.view.threemenu.AreaSelectActivity;
import com.lannelor.vanalyasis.view.threemenu.MenuData;
import com.lannelor.vanalyasis.view.video.VideoListActivity;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The class implements the click, location and permission callbacks itself, so this one instance
 * listens to its buttons, to the AMap client and to EasyPermissions results.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AMapLocationListener, EasyPermissions.PermissionCallbacks {

    /**
     * Both coarse and fine location must be held: startLocation and onPermissionsGranted check the
     * whole array, and the request in startLocation asks for both at once under request code 1.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * The injected views are bound by FinalActivity.initInjectedView from the ids in tab_page and
     * stay null until onCreateView has run, so nothing may touch them before that call.
     */
    @ViewInject(id = R.id.ll_ehouse) LinearLayout ehouseLayout;
    @ViewInject(id = R.id.intelliSense) LinearLayout intelliSenseLayout;
    @ViewInject(id = R.id.ll_add) LinearLayout addLayout;
    // tab_page is shared with the offline home, where these entries are Buttons
    @ViewInject(id = R.id.btn_personnel) View personnelLayout;
    @ViewInject(id = R.id.btn_house) View houseLayout;
    @ViewInject(id = R.id.btn_unit) View unitLayout;
    @ViewInject(id = R.id.btn_any_collect) View anyCollectLayout;
    @ViewInject(id = R.id.btn_work_record) View workRecordLayout;
    @ViewInject(id = R.id.btn_fav) View favLayout;

    /**
     * The pager receives the pages list through its adapter; the handler's tick and user swipes
     * both move it, and PageChangeListener keeps currentPage and the dots in step.
     */
    @ViewInject(id = R.id.cycle_view_pager) ViewPager bannerPager;
    /**
     * Holds one dot ImageView per banner page, added by onCreateView in page order.
     */
    @ViewInject(id = R.id.ll_hottest_indicator) LinearLayout indicatorLayout;
    /**
     * Both pages are inflated with no parent and handed to WorkTotalAdapter through pages. Either
     * one may be left out of pages, depending on user kind and grants, but the stats callbacks
     * still write into its TextViews.
     */
    private View dayView, monthView;
    /**
     * Today's collection figures on dayView, written by loadTodayStats.
     */
    private TextView dayPersonCount, dayHouseCount, dayUnitCount, dayCollectCount;
    /**
     * Second row of dayView, holding this month's collection figures, written by loadMonthStats.
     */
    private TextView dayPersonCountMonth, dayHouseCountMonth, dayUnitCountMonth, dayCollectCountMonth;
    /**
     * Today's audit figures on monthView, written by the first request in loadAuditStats.
     */
    private TextView monthPersonCount, monthHouseCount, monthUnitCount, monthCollectCount;
    /**
     * This month's audit figures on monthView, filled from the same response as the row above.
     */
    private TextView monthPersonCountMonth, monthHouseCountMonth, monthUnitCountMonth, monthCollectCountMonth;
    /**
     * Anchor for badgeView; the badge attached to it carries the click listener that opens the
     * audit list.
     */
    @ViewInject(id = R.id.btn_message) Button messageButton;
    /**
     * Shows the pending count from loadAuditStats; its text is also read by openAuditRecord and
     * the ll_ehouse click to build the tv_num extra.
     */
    private BadgeView badgeView;

    //首页标题样式
    @ViewInject(id = R.id.title_text) TextView titleText;
    @ViewInject(id = R.id.title_right) TextView searchButton;
    @ViewInject(id = R.id.left_button) TextView qrcodeButton;

    /**
     * Sized to pages.size() once pages is final; onPageSelected indexes it by position modulo that
     * size, so the two must keep the same length.
     */
    private ImageView[] dotViews;
    /**
     * The last fix that came back with error code 0; saveLocation reads this field, and
     * onPermissionsGranted saves it again if one exists.
     */
    private AMapLocation lastLocation = null;
    /**
     * Created at most once by startLocation, guarded by its null check, and released in onDestroy.
     */
    private AMapLocationClient locationClient;
    /**
     * Options for the client: address lookup on, high accuracy mode, one fix every 60000 ms.
     */
    private AMapLocationClientOption locationOption;
    /**
     * Local country table, emptied and refilled by loadCountries.
     */
    private VanaCountryDBDao countryDao;
    private AddressInfoDBDao addressInfoDao;
    /**
     * Local grid table, replaced as a whole by setOperateOrg after an area is chosen.
     */
    private JwwgDBDao jwwgDao;
    /**
     * Created only in onAreaConfirmed. Any handler message, every success callback of loadOrgList,
     * and the error paths of loadOrgList and setOperateOrg close it if it is showing.
     */
    private LoadingDialog loadingDialog;
    //首页区域选择
    private String orgKind, userOrgId, userOrgCode, selectedOrgId;
    //首页权限设置
    private AppFuncDBDao appFuncDao;
    /**
     * Grant rows read once from the local AppFuncDB table in onCreateView; their funccode and
     * granttype fill funcGrants.
     */
    private List<AppFuncDB> appFuncs = new ArrayList<>();
    /**
     * Banner pages in display order; after onCreateView it holds one or two views, with dayView
     * first when both are present.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * Loop flag for pollBanner; onDestroy sets it to false, and the thread leaves its loop only
     * after the current five-second sleep ends.
     */
    private boolean running = true;//banner轮播线程是否运行
    /**
     * Index of the banner page shown; set by onPageSelected and advanced by the handler tick.
     */
    private int currentPage = 0;//当前位置
    /**
     * True while the pager is dragged or settling, set by onPageScrollStateChanged; the handler
     * skips its tick while this is true, so an auto-advance cannot fight a swipe.
     */
    private boolean scrolling = false;//是否正在滚动

    /**
     * The banner thread is built here and started in onCreateView; a Java Thread can be started
     * only once, so this relies on onCreateView starting it once per fragment instance.
     */
    public HomeFragment() {
        bannerThread = new Thread(() -> pollBanner());
    }

    /**
     * 首页Banner轮播线程
     */
    Thread bannerThread;
    /**
     * 轮播定时信息
     */
    private Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that constructs the fragment;
        // pollBanner posts to it from its own thread, so the page change runs on that looper's
        // thread and not on the banner thread.
        @Override
        public void handleMessage(Message msg) {
            // Every message closes a showing loading dialog first, including the five-second
            // banner tick, so a loading dialog stays up at most until the next message of any kind
            // arrives.
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            // Codes: 0 is the banner tick from pollBanner, 111 comes from loadOrgList after a
            // confirmed area dialog, 222 reloads the org list without opening the selector, and
            // 333 syncs areas and countries.
            switch (msg.what){
                case 0:
                    // A tick that lands during a drag or settle is dropped, not queued, so the
                    // next advance waits for the following tick.
                    if(scrolling) {
                        return;
                    }
                    currentPage += 1;
                    // pages holds one or two views, so this toggles. With two pages, from 0
                    // currentPage becomes 1, and 1 % 2 != 0 keeps it at 1; from 1 it becomes 2,
                    // and 2 % 2 == 0 resets it to 0. With one page, 1 % 1 is 0, so it stays at 0.
                    if(currentPage % pages.size() != 0){
                        currentPage = 1;
                    }else{
                        currentPage = 0;
                    }
                    bannerPager.setCurrentItem(currentPage);
                    break;
                case 111:
                    // loadOrgList sends 111 only after it has rewritten /sdcard/jwwg/data.txt, so
                    // the file is already updated when AreaSelectActivity opens.
                    startActivity( new Intent(getActivity(), AreaSelectActivity.class));
                    break;
                case 222:
                    // Passing false makes loadOrgList refresh the file without sending 111, so no
                    // selector opens.
                    loadOrgList(false);
                    break;
                case 333:
                    // Two independent asynchronous requests that write different stores: areas go
                    // to a file, countries to the local table.
                    loadAreas(getActivity());
                    loadCountries(getActivity());
                    break;
            }
        }
    };
    /**
     * Maps each funccode to its granttype, a later duplicate code overwriting an earlier one;
     * onCreateView and onClick compare values with "1", and get returns null for a code that has
     * no row.
     */
    HashMap<String, String> funcGrants = new HashMap<String, String>();
    /**
     * Passes an empty arguments bundle; nothing in this class reads arguments.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * 轮播线程
     */
    private void pollBanner(){
        // The first tick comes five seconds after start; an interrupt is only logged, and the loop
        // goes on while running is true.
        while (running){
            try {
                //休眠。。。
                Thread.sleep(5000);
                // Only an empty message with what 0 is posted; the page change itself happens on
                // the handler's thread.
                handler.sendEmptyMessage(0);
            }catch (InterruptedException e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Order matters here: views are injected before listeners are set, pages is settled before the
     * adapter and dots are built from it, and the banner thread starts only after the pager has
     * its adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_page, container, false);
        // Binds every @ViewInject field from the inflated view; all field uses below depend on
        // this call.
        FinalActivity.initInjectedView(this, view);

        AppActivityStack.getInstance().addActivity(this.getActivity());

        //首页功能
        ehouseLayout.setOnClickListener(this);
        intelliSenseLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        personnelLayout.setOnClickListener(this);
        houseLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        anyCollectLayout.setOnClickListener(this);
        workRecordLayout.setOnClickListener(this);
        favLayout.setOnClickListener(this);

        // BadgeView is tied to messageButton; its click opens the same audit list as the ll_ehouse
        // entry.
        badgeView = new BadgeView(getActivity(), messageButton);
        badgeView.setOnClickListener(v -> openAuditRecord(v));

        // Paired with the unregister in onDestroyView. Because onMessageEvent is sticky, a
        // MenuData posted before this line is delivered as soon as registration happens.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        jwwgDao = LocalDbManager.getDaoSession().getJwwgDBDao();
        addressInfoDao = LocalDbManager.getDaoSession().getAddressInfoDBDao();
        countryDao = LocalDbManager.getDaoSession().getVanaCountryDBDao();
        //首页权限设置
        appFuncDao = LocalDbManager.getDaoSession().getAppFuncDBDao();
        // Read once here, so later changes to the grant table are not seen until onCreateView runs
        // again.
        appFuncs = appFuncDao.loadAll();

        // Both pages are inflated without a parent, so the pager adapter decides where they are
        // attached.
        LayoutInflater inflater1 = getActivity().getLayoutInflater();
        dayView = inflater1.inflate(R.layout.work_day, null);
        monthView = inflater1.inflate(R.layout.work_month, null);
        //日数据
        dayPersonCount = (TextView) dayView.findViewById(R.id.home_person_count);
        dayHouseCount = (TextView) dayView.findViewById(R.id.home_house_count);
        dayUnitCount = (TextView) dayView.findViewById(R.id.home_unit_count);
        dayCollectCount = (TextView) dayView.findViewById(R.id.home_collect_count);

        dayPersonCountMonth = (TextView) dayView.findViewById(R.id.home_person_count_month);
        dayHouseCountMonth = (TextView) dayView.findViewById(R.id.home_house_count_month);
        dayUnitCountMonth = (TextView) dayView.findViewById(R.id.home_unit_count_month);
        dayCollectCountMonth = (TextView) dayView.findViewById(R.id.home_collect_count_month);

        //月数据
        monthPersonCount = (TextView) monthView.findViewById(R.id.home_person_count);
        monthHouseCount = (TextView) monthView.findViewById(R.id.home_house_count);
        monthUnitCount = (TextView) monthView.findViewById(R.id.home_unit_count);
        monthCollectCount = (TextView) monthView.findViewById(R.id.home_collect_count);

        monthPersonCountMonth = (TextView) monthView.findViewById(R.id.home_person_count_month);
        monthHouseCountMonth = (TextView) monthView.findViewById(R.id.home_house_count_month);
        monthUnitCountMonth = (TextView) monthView.findViewById(R.id.home_unit_count_month);
        monthCollectCountMonth = (TextView) monthView.findViewById(R.id.home_collect_count_month);

        //轮播数据
        pages.add(dayView);
        //指定用户类型添加月度数据
        if (VanaUtils.getPreference(getActivity(), "commonUserKind").equals("50") || VanaUtils.getPreference(getActivity(), "commonUserKind").equals("57") ||
                VanaUtils.getPreference(getActivity(), "commonUserKind").equals("51")){
            pages.add(monthView);
        }
        //采集权限到期时间
        String date = VanaUtils.getPreference(getActivity(), "COMMON_USER_ENDDATE");
        // A missing or empty end date means no expiry. Otherwise daysLeft comes from
        // DateUtil.daysBetween; if that throws, daysLeft keeps its initial 0 and the expiry-gated
        // buttons in onClick report the account as expired.
        if (null == date || date.equals("")){
            permanent = true;
        }else {
            Date expdate = DateUtil.parseDate(date);
            Date today = DateUtil.getToday();
            try {
                daysLeft = DateUtil.daysBetween(today, expdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            permanent = false;
        }

        // With grant rows present, the map is built and the page set is chosen again. All of F001,
        // F002 and F003 granted gives day and month pages; anything else leaves only monthView.
        // Example: F001=1, F002=1, F003=0 shows only monthView. get returns null for a missing
        // code, so the codes tested here need rows.
        if (null != appFuncs && appFuncs.size() > 0){
            for (int i = 0; i < appFuncs.size(); i++){
                funcGrants.put(appFuncs.get(i).getFunccode(), appFuncs.get(i).getGranttype());
            }
            if (funcGrants.get("F001").equals("1") && funcGrants.get("F002").equals("1") && funcGrants.get("F003").equals("1")){
                //用户同时开通人口-房屋-单位功能权限
                pages.clear();
                pages.add(dayView);
                pages.add(monthView);
            } else {
                pages.clear();
                pages.add(monthView);
            }
        }

        // The adapter receives this same list object, so pages must not change after this point
        // unless the adapter and dots are rebuilt with it.
        WorkTotalAdapter adapter = new WorkTotalAdapter(getActivity(), pages);
        bannerPager.setAdapter(adapter);
        bannerPager.setCurrentItem(0);
        bannerPager.addOnPageChangeListener(new PageChangeListener());
        // One dot per page, the first drawn red to match item 0; onPageSelected repaints them
        // afterwards.
        dotViews = new ImageView[pages.size()];
        //load dotViews
        for (int i = 0; i < dotViews.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setPadding(5, 5, 5, 5);
            imageView.setLayoutParams(layoutParams);
            if (i == 0)
                imageView.setImageResource(R.drawable.dot_red);
            else
                imageView.setImageResource(R.drawable.dot_normal);
            dotViews[i] = imageView;
            indicatorLayout.addView(imageView);
        }
        // From here a tick reaches the handler every five seconds until onDestroy clears running.
        bannerThread.start();
        //首页标题样式
        titleText.setText("首页");
        // setCompoundDrawables draws nothing unless bounds are set, hence setBounds before each
        // use.
        Drawable drawable = getResources().getDrawable(R.drawable.home_qrcode_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置图标在上下左右
        qrcodeButton.setCompoundDrawables(drawable, null, null, null);
        qrcodeButton.setVisibility(View.INVISIBLE);
        Drawable drawableSearch = getResources().getDrawable(R.drawable.home_search_icon);
        // The search icon takes its bounds from the QR icon's minimum width and height, not from
        // its own.
        drawableSearch.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //设置图标在上下左右
        searchButton.setCompoundDrawables(null, null, drawableSearch, null);
        searchButton.setVisibility(View.INVISIBLE);
        // Starts location at once if both permissions are held, otherwise asks for them; a later
        // grant comes back through onRequestPermissionsResult.
        startLocation();
        FileUtil.deleteFiles(Environment.getExternalStorageDirectory().getPath(), false, ".png");

        //区域选择
        orgKind = VanaUtils.getPreference(getActivity(), "commonUserOrgKind");
        // Only org kinds 2, 3 and 4 can be asked for a work area, and only while settingjwwgid is
        // still empty; onMessageEvent fills that preference, so once an area is stored the dialog
        // no longer appears.
        if (orgKind.equals("2") || orgKind.equals("3") || orgKind.equals("4")){
            userOrgId = VanaUtils.getPreference(getActivity(), "userorgid");
            userOrgCode = VanaUtils.getPreference(getActivity(), "userorgcode");
            if (null != userOrgId && null != userOrgCode){
                String orgId = VanaUtils.getPreference(getActivity(), "settingjwwgid");
                if (orgId.equals("")) {
                    // The argument becomes the dialog's message text, so an empty string leaves
                    // only the title and the two buttons.
                    showAreaSelectDialog("");
                }
            }
        }
        //APP版本更新
        checkAppVersion();
        return view;
    }
    /**
     * 点击跳转到待审核页面
     * @param v
     */
    private void openAuditRecord(View v) {
        // Same intent as the ll_ehouse click: type "1" and tv_num built from the badge text with
        // two leading spaces and the 条 suffix, so a badge showing 5 gives "  5条".
        Intent intent = new Intent(getActivity(), HouseAuditRecordActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("tv_num", "  " + badgeView.getText().toString() + "条");
        startActivity(intent);
    }

    /**
     * 使用第三方高德地图SDK定位
     */
    private void startLocation() {
        // With both permissions held, the client is built at most once, and a later call while
        // locationClient exists does nothing. The listener is this fragment, so every fix arrives
        // in onLocationChanged.
        if (EasyPermissions.hasPermissions(VApplication.getInstances(), PERMISSIONS)) {
            //初始化定位
            if (locationClient == null) {
                locationClient =new AMapLocationClient(getActivity().getApplicationContext());
                //初始化定位参数
                locationOption = new AMapLocationClientOption();
                //需要返回地址和位置对象
                locationOption.setNeedAddress(true);
                //设置定位监听
                locationClient.setLocationListener(this);
                //设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔,单位毫秒
                locationOption.setInterval(60000);
                //设置定位参数
                locationClient.setLocationOption(locationOption);
                // 启动定位
                locationClient.startLocation();
            }
        } else {
            // Request code 1; the answer comes back through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "请在设置中打开拍拍采授权定位",
                    1, PERMISSIONS);
        }
    }


    /**
     * 方法：加载用户工作统计数据
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch to visible triggers loading. In this class the stats requests are made
        // only here, so the counters are not filled on first creation, only after the fragment has
        // been hidden and shown again.
        if(!hidden){
            // Without a connection no request is sent, and the counters keep their earlier text.
            boolean result = NetworkUtil.isNetworkConnected(VApplication.getInstances());
            if (result) {  // 有网络
                loadTodayStats(getActivity());
                loadMonthStats(getActivity());
                loadAuditStats(getActivity());
            } else { // 无网络   提示
                NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The location client is released here, while EventBus was already unregistered in
        // onDestroyView.
        super.onDestroy();
        //销毁定位
        if(locationClient !=null){
            locationClient.onDestroy();
        }
        // Stops the banner loop; a tick already on its way may still reach the handler after this.
        running = false;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes that arrive with no client or with a null location are ignored; error code 0 marks
        // a successful fix, and only then is it kept and written to preferences.
        if(locationClient !=null && null != location) {
            //定位成功回调信息，设置相关消息
            if (location.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容
                location.getLocationType();//获取当前定位结果来源
                location.getLatitude();//获取纬度
                location.getLongitude();//获取经度
                location.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(location.getTime());
                df.format(date);//定位时间
                location.getAddress();//地址
                location.getCountry();//国家信息
                location.getProvince();//省信息
                location.getCity();//城市信息
                location.getDistrict();//城区信息
                location.getStreet();//街道信息
                location.getStreetNum();//街道门牌号信息
                location.getCityCode();//城市编码
                location.getAdCode();//地区编码
                location.getAoiName();//获取当前定位点的AOI信息
                // Set before saveLocation because saveLocation reads this field, not a parameter.
                lastLocation = location;
                saveLocation();
            } else {
                //定位失败
                Log.e("AmapErr","定位失败," + location.getErrorCode()+ ": " + location.getErrorInfo());
            }
        }
    }

    /**
     * 方法：换算经纬度并保存
     */
    private void saveLocation(){
        // Reads the fix from lastLocation, so callers set that field first; onLocationChanged and
        // onPermissionsGranted both do.
        double lat = lastLocation.getLatitude();
        double lon = lastLocation.getLongitude();

        // convertCoordinate returns longitude at index 0 and latitude at index 1, and the two
        // writes below follow that order.
        double[] locnar = this.convertCoordinate(lon, lat);

        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLatitude", "" + locnar[1]);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLongitude", "" + locnar[0]);

        // The province text is removed wherever it occurs in the address, then a leading 中国 is
        // cut. Example: address 中国浙江省杭州市 with province 浙江省 becomes 中国杭州市, then 杭州市.
        String address = lastLocation.getAddress().replace(lastLocation.getProvince(),"");
        String result = address.startsWith("中国")?address.substring(2):address;
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserAddress", "" + result);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_Priovices", "" + lastLocation.getProvince());
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_City", "" + lastLocation.getCity());
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_Aera", "" + lastLocation.getDistrict());
        Log.d("我的位置", VanaUtils.getPreference(VApplication.getInstances(), "commonUserAddress"));
    }

    /**
     * 方法：经纬度转换
     */
    private double[] convertCoordinate(double lon, double lat) {
        // Turns the point into polar form around the origin, nudges the angle by
        // 0.000003·cos(lon·x_pi) and the radius by 0.00002·sin(lat·x_pi), then adds 0.0065 to
        // longitude and 0.006 to latitude. Example: lon 120, lat 30 gives cos(2000π)=1 and
        // sin(500π)=0, so only the angle moves, and the result is about (120.00641, 30.00636).
        double[] locnar = new double[2];
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

        double theta = Math.atan2(lat,lon) + 0.000003 * Math.cos(lon*x_pi);
        double z = Math.sqrt(lon*lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);

        lon = z * Math.cos(theta) + 0.0065;
        lat = z * Math.sin(theta) + 0.006;
        locnar[0] = lon;
        locnar[1] = lat;
        return locnar;
    }
    /**
     * 方法：加载今日工作统计数据
     */
    private void loadTodayStats(Context context){
        // The host depends on whether the stored COMMON_BASEURL contains a fixed marker: with it
        // the request goes to VanaUtils.baseUrl, otherwise to fallbackBaseUrl. Every request
        // method below makes the same choice.
        String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                VanaUtils.baseUrl + "/api/2.2/collecttotal/gettoday.html" :
                VanaUtils.fallbackBaseUrl + "/api/2.2/collecttotal/gettoday.html";
        try {

            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(context, "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(context, "commonApiAuthToken"));

            OkGo.<ServerResponse<VanaTodayInfoTotal>>post(url)
                    .tag(context)
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<VanaTodayInfoTotal>>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<VanaTodayInfoTotal>> response) {

                            // Only code 200 with a non-null result updates the views; other codes
                            // and onError leave the counts as they were.
                            if (null != response && response.body().code == 200) {
                                //刷新列表
                                VanaTodayInfoTotal totalList = response.body().result;
                                if (null != totalList){
                                    // The four totals are cast to int before summing. The person
                                    // count is syrk plus cyry, and the total adds all four: syrk
                                    // 3, cyry 2, syfw 4, sydw 1 shows 5 persons, 4 houses, 1 unit
                                    // and 10 in total.
                                    int rk = (int) totalList.getSyrk();
                                    int cy = (int) totalList.getCyry();
                                    int fw = (int) totalList.getSyfw();
                                    int dw = (int) totalList.getSydw();
                                    dayPersonCount.setText(String.valueOf(rk+cy));
                                    dayHouseCount.setText(String.valueOf(fw));
                                    dayUnitCount.setText(String.valueOf(dw));
                                    dayCollectCount.setText("今日采集总数：" + String.valueOf(rk+cy+fw+dw));
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<VanaTodayInfoTotal>> response) {

                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        } 
    }

    /**
     * 方法：加载月度工作统计数据
     */
    private void loadMonthStats(Context context){
        // Same request shape as loadTodayStats against the month endpoint; the result lands in
        // dayView's month row, not in monthView.
        String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                VanaUtils.baseUrl + "/api/2.2/collecttotal/getthismonth.html" :
                VanaUtils.fallbackBaseUrl + "/api/2.2/collecttotal/getthismonth.html";
        try {

            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(context, "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(context, "commonApiAuthToken"));

            OkGo.<ServerResponse<VanaTodayInfoTotal>>post(url)
                    .tag(context)
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<VanaTodayInfoTotal>>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<VanaTodayInfoTotal>> response) {

                            if (null != response && response.body().code == 200) {

                                VanaTodayInfoTotal totalList = response.body().result;
                                if (null != totalList){
                                    // Same sums as the daily figures, so syrk 10, cyry 5, syfw 8,
                                    // sydw 2 shows 15, 8, 2 and a month total of 25.
                                    int rk = (int) totalList.getSyrk();
                                    int cy = (int) totalList.getCyry();
                                    int fw = (int) totalList.getSyfw();
                                    int dw = (int) totalList.getSydw();
                                    dayPersonCountMonth.setText(String.valueOf(rk+cy));
                                    dayHouseCountMonth.setText(String.valueOf(fw));
                                    dayUnitCountMonth.setText(String.valueOf(dw));
                                    dayCollectCountMonth.setText("本月采集总数：" + String.valueOf(rk+cy+fw+dw));
                                }
                            }
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<VanaTodayInfoTotal>> response) {

                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * 加载待审核数据信息
     */
    private void loadAuditStats(Context context){
        try {
            // 加载今日和本月待审核信息接口
            com.lzy.okgo.model.HttpParams params = new com.lzy.okgo.model.HttpParams();
            // This request sends form fields rather than JSON: the phone number always, then the
            // org id for user kinds 50 and 57 or the stored jwwgdm for kind 51; any other kind
            // sends only the phone.
            params.put("lxdh", VanaUtils.getPreference(VApplication.context, "commonUserPhone"));
            if (VanaUtils.getPreference(getActivity(),"commonUserKind").equals("50") ||
                    VanaUtils.getPreference(getActivity(),"commonUserKind").equals("57")){
                params.put("gajgjgdm", VanaUtils.getPreference(getActivity(), "commonOrgId"));
            } else if (VanaUtils.getPreference(getActivity(),"commonUserKind").equals("51")){
                params.put("jwwgdm", VanaUtils.getPreference(getActivity(), "jwwgdm"));//当前网格
            }
            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + VanaUtils.statisticalUrl :
                    VanaUtils.fallbackBaseUrl + VanaUtils.statisticalUrl;
            // Fills both rows of monthView from one response: today's figures on the first row,
            // this month's on the second.
            OkGo.<ServerResponse<VanaToMonthInfoTotal>>post(url)
                    .tag(context)
                    .params(params)
                    .execute(new ResponseCallback<ServerResponse<VanaToMonthInfoTotal>>() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<VanaToMonthInfoTotal>> response) {
                            if (null != response && response.body().code == 200) {
                                //刷新列表
                                VanaToMonthInfoTotal dataList = response.body().result;
                                if (null != dataList){
                                    //需要审核的人口
                                    monthPersonCount.setText(String.valueOf((int)dataList.getTodayToAudit()));
                                    //审核通过的
                                    monthHouseCount.setText(String.valueOf((int)dataList.getTodayAudit()));
                                    //变更不通过
                                    monthUnitCount.setText(String.valueOf((int)dataList.getTodayNoPass()));
                                    // The audit total adds approved and rejected only and leaves
                                    // out the pending count: pending 4, approved 7, rejected 2
                                    // shows a total of 9.
                                    monthCollectCount.setText("今日审核总数：" + String.valueOf((int)dataList.getTodayAudit()+ (int)dataList.getTodayNoPass()));
                                    //需要审核的人口
                                    monthPersonCountMonth.setText(String.valueOf((int) dataList.getMonthToAudit()));
                                    //审核通过的
                                    monthHouseCountMonth.setText(String.valueOf((int) dataList.getMonthAudit()));
                                    //变更不通过
                                    monthUnitCountMonth.setText(String.valueOf((int) dataList.getMonthNoPass()));
                                    // Same rule for the month row: pending is shown but not
                                    // summed.
                                    monthCollectCountMonth.setText("本月审核总数：" + String.valueOf((int) dataList.getMonthAudit()+ (int) dataList.getMonthNoPass()));
                                }
                            }
                        }
                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<VanaToMonthInfoTotal>> response) {}
                    });
        } catch (Exception e) {
            // Any exception here, not only a JSON error, is logged, so the badge request below
            // still runs.
            e.printStackTrace();
        }
        try {
            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(context, "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(context, "commonApiAuthToken"));
            if (VanaUtils.getPreference(getActivity(),"commonUserKind").equals("50")
                    || VanaUtils.getPreference(getActivity(),"commonUserKind").equals("57")){
                js.put("gajgjgdm", VanaUtils.getPreference(getActivity(), "commonOrgId"));
            } else if (VanaUtils.getPreference(getActivity(),"commonUserKind").equals("51")){
                js.put("jwwgdm", VanaUtils.getPreference(getActivity(), "userorgcode"));
            }

            // The badge request sends these form fields, carrying both the org id and the jwwgdm
            // preference whatever the user kind.
            com.lzy.okgo.model.HttpParams params = new com.lzy.okgo.model.HttpParams();
            params.put("gajgjgdm", VanaUtils.getPreference(getActivity(), "commonOrgId"));
            params.put("jwwgdm", VanaUtils.getPreference(getActivity(), "jwwgdm"));
            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + VanaUtils.toAuditCountUrl :
                    VanaUtils.fallbackBaseUrl + VanaUtils.toAuditCountUrl;
            OkGo.<ServerResponse<Long>>post(url)
                    .tag(context)
                    .params(params)
                    .execute(new ResponseCallback<ServerResponse<Long>>() {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<Long>> response) {

                            if (null != response && response.body().code == 200) {
                                //刷新列表
                                long total = response.body().result;
                                // A non-zero count is drawn through runOnUiThread; a count of zero
                                // hides the badge directly.
                                if (total != 0) {
                                    getActivity().runOnUiThread(() ->
                                            showBadgeCount(total));
                                } else {
                                    badgeView.hide();
                                }
                            }
                        }

                        // Writes the count as the badge text with white text on a red background,
                        // replacing any earlier value.
                        private void showBadgeCount(long total) {

                            badgeView.setText("" + total);
                            badgeView.setBadgePosition(1);
                            badgeView.setTextColor(ContextCompat.getColor(
                                    getActivity(), R.color.white));
                            badgeView.setBadgeBackgroundColor(Color.RED);
                            badgeView.setTextSize(12);
                            badgeView.setBadgeMargin(1);
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<Long>> response) {

                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * APP版本更新
     */
    public void checkAppVersion(){
        // Sends apptype 1 and ostype 2 with the user id and token; the upgrade dialog opens only
        // on code 200 and a positive result from compareVersionNames.
        String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                VanaUtils.baseUrl + "/appversion/getlastversion.html" :
                VanaUtils.fallbackBaseUrl + "/appversion/getlastversion.html";
        try {
            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            js.put("apptype","1");
            js.put("ostype","2");
            OkGo.<ServerResponse<VanaLastVersion>>post(url)
                    .tag(getActivity())
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<VanaLastVersion>>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<VanaLastVersion>> response) {
                            if (null != response && response.body().code == 200) {
                                VanaLastVersion version = response.body().result;
                                // If the installed version name is null, the empty string is
                                // compared instead.
                                String currentVersion = "";
                                if (VersionUtil.getVersionName(getActivity()) != null) {
                                    currentVersion = VersionUtil.getVersionName(getActivity());
                                }
                                if (VanaUtils.compareVersionNames(version.getVersion(), currentVersion) > 0) {
                                    showUpgradeDialog(version);
                                }
                            }
                        }
                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<VanaLastVersion>> response) {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @SuppressLint({"SdCardPath", "SetTextI18n"})
    private void showUpgradeDialog(VanaLastVersion version) {
        // Not cancelable, so Back and outside taps do not close it; it is shown only while the
        // activity is not finishing, yet the window setup below runs either way.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.upgrade_dialog, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.setCancelable(false);
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
        // The width is five sixths of the display: 1080 px gives 1080 − 180 = 900.
        // ColorDrawable(0) makes the window background transparent, so only the custom layout's
        // own background shows.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(params);
        TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
        TextView tvFeature = (TextView) view.findViewById(R.id.tv_feature);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_1);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_2);
        ImageView tvCancel = (ImageView) view.findViewById(R.id.iv_close);
        // The version with all dots removed is parsed as an integer for display, so 2.3.1 shows
        // 231; the server version has to consist of digits and dots for this parse.
        int versionNumber = Integer.parseInt(version.getVersion().replace(".", ""));

        tvInfo.setText("" + versionNumber);
        tvFeature.setText(version.getContent());
        // ifupdate 1 hides the left button and the close icon, leaving the upgrade button as the
        // only way out of the non-cancelable dialog.
        if ((version.getIfupdate()).equals("1")) {
            tvLeft.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(v -> dismissDialog(alertDialog, v));
        tvLeft.setOnClickListener(v -> dismissDialog(alertDialog, v));
        tvRight.setOnClickListener(v -> onUpgradeClick(alertDialog, version, v));
    }
    /**
     * Static because it needs nothing from the fragment; the view argument is ignored.
     */
    private static void dismissDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }
    /**
     * Closes the upgrade dialog first, then takes one of three paths: with notifications off it
     * only offers the notification settings and starts no download; on a non-WiFi connection it
     * asks for confirmation first; on WiFi it starts ApkUpdateService at once.
     */
    private void onUpgradeClick(AlertDialog alertDialog, VanaLastVersion version, View v) {
        alertDialog.dismiss();
        if (!NotificationUtil.isNotificationEnabled(getActivity())) {
            AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("前往设置界面开启通知栏");
            confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                    (dialog, which) -> dismissOnly(dialog, which));
            confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                    (dialog, which) -> openNotificationSettings(dialog, which));
            confirmDialog.show();
        } else if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            if (!NetworkUtil.isWifiConnected(getActivity())) {
                AlertDialog confirmDialog = new AlertDialog.Builder(getActivity()).create();
                confirmDialog.setTitle("提示");
                confirmDialog.setMessage("当前为非WiFi网络下，是否进行更新？");
                confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                        (dialog, which) -> dismissOnly(dialog, which));
                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
                        (dialog, which) -> startUpdateService(version, dialog, which));
                confirmDialog.show();
            } else {
                // Same intent as startUpdateService: the service gets the download address in the
                // url extra.
                Intent apkIntent = new Intent(getActivity(), ApkUpdateService.class);
                apkIntent.putExtra("url", version.getUpdateurl());
                getActivity().startService(apkIntent);
            }
        } else {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
        }
    }
    /**
     * Opens the system notification settings through NotificationUtil and closes the prompt; no
     * download is started from here.
     */
    private void openNotificationSettings(DialogInterface dialog, int which) {
        NotificationUtil.openNotificationSettings(getActivity());
        dialog.dismiss();
    }
    /**
     * Cancel action for both confirmation prompts; it closes the prompt and does nothing else.
     */
    private static void dismissOnly(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    /**
     * Confirmed non-WiFi download: starts ApkUpdateService with the update url, then closes the
     * prompt.
     */
    private void startUpdateService(VanaLastVersion version, DialogInterface dialog, int which) {
        Intent apkIntent = new Intent(getActivity(), ApkUpdateService.class);
        apkIntent.putExtra("url", version.getUpdateurl());
        getActivity().startService(apkIntent);
        dialog.dismiss();
    }
    /**
     * 首页地址选择
     */
    @SuppressLint("SdCardPath")
    private void showAreaSelectDialog(String url) {
        // The url argument is used only as the message text; the dialog is non-cancelable, so the
        // user must press one of its two buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        alertDialog.setCancelable(false);
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        // Same five-sixths width rule as the upgrade dialog, but here the window keeps its default
        // background.
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        alertDialog.getWindow().setAttributes(params);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button btnLeft = (Button) view.findViewById(R.id.splash_dialog_left);
        Button btnRight = (Button) view.findViewById(R.id.splash_dialog_right);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_message);
        tvMsg.setText(url);
        tvTitle.setText("请选择进入工作辖区");
        btnLeft.setText("继续");
        btnRight.setText("取消");
        // The left button, labelled 继续, starts the org load; the right, labelled 取消, only closes,
        // which leaves settingjwwgid empty, so the dialog returns on the next onCreateView.
        btnLeft.setOnClickListener(v -> onAreaConfirmed(alertDialog, v));
        btnRight.setOnClickListener(v -> dismissOnClick(alertDialog, v));
    }

    /**
     * Shows a loading dialog that loadOrgList's callbacks or the handler close, then loads the
     * list with isHide true so the selector opens once the file is written.
     */
    private void onAreaConfirmed(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
        loadingDialog = LoadingDialog.create(getActivity(), true);
        loadingDialog.show();
        loadOrgList(true);
    }

    private static void dismissOnClick(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }


    /**
     * 调用API获取工作地址
     */
    private void loadOrgList(boolean isHide) {
        // A non-empty list from code 200 replaces /sdcard/jwwg/data.txt; other codes go to
        // VanaUtils.handleApiError, and the loading dialog is closed at the end of every success
        // callback.
        try {
            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(getActivity(), "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(getActivity(), "commonApiAuthToken"));
            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/user/getallorglist.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/user/getallorglist.html";
            OkGo.<ServerResponse<List<VanaMechanism>>>post(url)
                    .tag(getActivity())
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<List<VanaMechanism>>>() {
                        @Override
                        @SuppressLint("SdCardPath")
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<List<VanaMechanism>>> response) {
                            if (response != null){
                                if (response.body().code == 200){
                                    //保存数据到本地变为选择
                                    List<VanaMechanism> selectData = response.body().result;

                                    // An empty list leaves the old file in place and sends no 111,
                                    // so no selector opens.
                                    if (selectData.size() > 0) {
                                        StringBuilder builder = new StringBuilder();
                                        // Each line is orgid,orgname,parent; followed by CRLF,
                                        // with the user's own org name cut out of orgname.
                                        // Example: org 12 named NorthEast under parent 10, with
                                        // user org North, gives 12,East,10;.
                                        AreaFileUtil.deleteFile("/sdcard/jwwg/data.txt");
                                        String orgname = VanaUtils.getPreference(getActivity(), "commonUserOrgName");
                                        for (int i = 0; i < selectData.size(); i++) {
                                            builder.append(selectData.get(i).getOrgid());
                                            builder.append(",");
                                            builder.append(selectData.get(i).getOrgname().replace(orgname, ""));
                                            builder.append(",");
                                            builder.append(selectData.get(i).getParent());
                                            builder.append(";");
                                            builder.append("\r\n");
                                        }
                                        AreaFileUtil.writeFile("000000,无,000000;\r\n" + builder.toString(), "/sdcard/jwwg/", "data.txt");
                                        // Only the dialog path passes true; message 222 passes
                                        // false and just refreshes the file.
                                        if (isHide){
                                            Message msg = new Message();
                                            msg.what = 111;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                        }
                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<List<VanaMechanism>>> response) {
                            // The loading dialog is closed before the error toast, so a failed
                            // request does not leave it on screen.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Days until the collection end date, set in onCreateView; onClick requires it to be above 0
     * unless permanent is set. It stays 0 when no number could be computed.
     */
    private int daysLeft = 0;
    /**
     * True when COMMON_USER_ENDDATE is missing or empty; onClick then skips the expiry check.
     */
    private boolean permanent;
    /**
     * Sticky and delivered on the main thread, so a MenuData posted before registration still
     * arrives once onCreateView registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MenuData message) {
        // The id is stored under both settingmenudataid and settingjwwgid; filling settingjwwgid
        // is what stops onCreateView from asking for an area again.
        this.selectedOrgId = String.valueOf(message.getId());

        VanaUtils.putPreference(getActivity(), "settingmenudataid", selectedOrgId);
        VanaUtils.putPreference(getActivity(), "settingxiaquname", message.getName());
        VanaUtils.putPreference(getActivity(), "settingjwwgid", selectedOrgId);
        VanaUtils.putPreference(getActivity(), "settingcsqflag", "wgss");
        //将用户选择的区域编号上传服务器，获取对应的网格信息，存入本地
        setOperateOrg();
        // Removes every sticky event on the default bus, not only MenuData, so the same selection
        // is not delivered again on the next registration.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 用户选择的区域编号上传服务器，获取对应的网格信息，存入本地
     */
    private void setOperateOrg() {
        // Sends the chosen id as curorgid; selectedOrgId must be set before the call, which
        // onMessageEvent does.
        try {
            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(getActivity(), "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(getActivity(), "commonApiAuthToken"));
            js.put("curorgid",selectedOrgId);
            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/user/setoperateorg.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/user/setoperateorg.html";
            OkGo.<ServerResponse<List<JwwgDB>>>post(url)
                    .tag(getActivity())
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<List<JwwgDB>>>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<List<JwwgDB>>> response) {
                            if (response != null) {
                                if (response.body().code == 200) {
                                    // The table is cleared on code 200 before the list is checked,
                                    // so an empty or null result leaves no grid rows.
                                    jwwgDao.deleteAll();
                                    List<JwwgDB> jwwgDBS = response.body().result;
                                    if (null != jwwgDBS && jwwgDBS.size() > 0) {
                                        for (int i = 0; i < jwwgDBS.size(); i++) {
                                            // Each row is copied into a new JwwgDB with only
                                            // gajgjgdm, jwwgdm and jwwgmc set before the insert.
                                            JwwgDB jwwgDB = new JwwgDB();
                                            jwwgDB.setGajgjgdm(jwwgDBS.get(i).getGajgjgdm());
                                            jwwgDB.setJwwgdm(jwwgDBS.get(i).getJwwgdm());
                                            jwwgDB.setJwwgmc(jwwgDBS.get(i).getJwwgmc());
                                            jwwgDao.insert(jwwgDB);
                                        }
                                    }
                                }else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }
                        }
                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<List<JwwgDB>>> response) {
                            // On error the loading dialog is closed if still showing and the
                            // network error is toasted; the success path does not touch the
                            // dialog.
                            if (null != loadingDialog && loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            NetworkUtil.showToast(response.getException().getMessage(),false);
                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onCreateView, so MenuData events are handled only while the view
        // exists.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 同步所有区域选择
     * @param context
     */
    private void loadAreas(Context context){
        // Rewrites /sdcard/area/data.txt as areacode,areaname,parent; lines under the same 000000
        // root line. The old file is deleted before the list is checked, so an empty list leaves
        // no file.
        try {
            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/common/getallarea.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/common/getallarea.html";
            OkGo.<ServerResponse<List<VanaArea>>>post(url)
                    .tag(context)
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<List<VanaArea>>>() {
                        @Override
                        @SuppressLint("SdCardPath")
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<List<VanaArea>>> response) {
                            if (null != response){
                                if (response.body().code == 200) {
                                    List<VanaArea> areaDBList = response.body().result;
                                    StringBuilder builder = new StringBuilder();
                                    AreaFileUtil.deleteFile("/sdcard/area/data.txt");
                                    if (areaDBList != null && areaDBList.size() > 0) {
                                        for (int i = 0; i < areaDBList.size(); i++) {
                                            builder.append(areaDBList.get(i).getAreacode());
                                            builder.append(",");
                                            builder.append(areaDBList.get(i).getAreaname());
                                            builder.append(",");
                                            builder.append(areaDBList.get(i).getParent());
                                            builder.append(";");
                                            builder.append("\r\n");
                                        }
                                        AreaFileUtil.writeFile("000000,无,000000;\r\n" + builder.toString(), "/sdcard/area/", "data.txt");
                                    }
                                }else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }
                        }
                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<List<VanaArea>>> response) {
                            NetworkUtil.showToast(response.getException().getMessage(),false);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 国家地区信息
     */
    private void loadCountries(Context context){
        // On code 200 the country table is emptied and each returned VanaCountryDB row is inserted
        // as received; an empty result leaves the table empty.
        try {
            JSONObject js = new JSONObject();
            js.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            js.put("usertoken",VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));

            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ?
                    VanaUtils.baseUrl + "/api/2.2/common/getcountry.html" :
                    VanaUtils.fallbackBaseUrl + "/api/2.2/common/getcountry.html";
            OkGo.<ServerResponse<List<VanaCountryDB>>>post(url)
                    .tag(context)
                    .upJson(js)
                    .execute(new ResponseCallback<ServerResponse<List<VanaCountryDB>>>() {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<ServerResponse<List<VanaCountryDB>>> response) {
                            if (null != response){
                                if (response.body().code == 200) {
                                    List<VanaCountryDB> countries = response.body().result;
                                    List<VanaCountry> list = new ArrayList<VanaCountry>();
                                    countryDao.deleteAll();
                                    if (countries != null && countries.size() > 0) {
                                        for (int i = 0; i < countries.size(); i++) {
                                            VanaCountry country = new VanaCountry();
                                            VanaCountryDB vanaCountryDB = countries.get(i);
                                            countryDao.insert(vanaCountryDB);
                                            country.setChnname(countries.get(i).getChnname());
                                            country.setNdm(countries.get(i).getNdm());
                                            list.add(country);
                                        }
                                    }
                                }else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }
                        }
                        @Override
                        public void onError(com.lzy.okgo.model.Response<ServerResponse<List<VanaCountryDB>>> response) {
                            NetworkUtil.showToast(response.getException().getMessage(),false);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示提示框
     * @param msg
     */
    private void showWarning(String msg) {
        // Uses the AlertDialog style, then turns the message text white by reflection after
        // showing.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.AlertDialog).create();
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(msg);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",(dialog, which) -> ignoreDialogClick(dialog, which));
        alertDialog.show();
        // Reflection runs after show, when the dialog has built its content and the controller's
        // message view exists. If either field is absent on the running platform, the exception is
        // logged and the text keeps its default colour.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            if (mMessageView != null) {
                mMessageView.setTextColor(Color.WHITE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示功能开发中提示框
     */
    private void showFeatureDeveloping() {
        // Same dialog and white-text reflection as showWarning, with a fixed under-development
        // message; the ll_add entry uses it.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(),R.style.AlertDialog).create();
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("敬请期待, 此功能正在开发中！");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",(dialog, which) -> ignoreDialogClick(dialog, which));
        alertDialog.show();
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            if (mMessageView != null) {
                mMessageView.setTextColor(Color.WHITE);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Built before the switch for the three AddressActivity entries, which set type 1 for
        // btn_personnel, 2 for btn_house and 3 for btn_unit; the other cases ignore it.
        Intent intent = new Intent(getActivity(), AddressActivity.class);
        // Each gated case reads funcGrants with its code, F001 to F006; get returns null for a
        // code with no row, so each code needs a row.
        switch (v.getId()) {
            case R.id.ll_ehouse:
                // Same target and extras as openAuditRecord.
                Intent intent1 = new Intent(getActivity(), HouseAuditRecordActivity.class);
                intent1.putExtra("type", "1");
                intent1.putExtra("tv_num", "  " + badgeView.getText().toString() + "条");
                startActivity(intent1);
                break;
            case R.id.intelliSense:
                startActivity(new Intent(getActivity(), BltTotalActivity.class));
                break;
            case R.id.ll_add:
                showFeatureDeveloping();
                break;
            case R.id.btn_personnel:
                // Gate used by most entries: a permanent account only needs the grant; otherwise
                // daysLeft must be above 0 before the grant is checked, so an expired account sees
                // the expiry warning even without the grant. Example: permanent false, daysLeft 0,
                // F001 1 shows the expiry message.
                if(permanent){
                    if(funcGrants.get("F001").equals("1")){
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }else{
                        showWarning("您当前尚未开通此功能权限哦!");
                    }
                }else{
                    if(daysLeft>0){
                        if(funcGrants.get("F001").equals("1")){
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        }else{
                            showWarning("您当前尚未开通此功能权限哦!");
                        }
                    }else{
                        showWarning("您的采集权限已到期,采集功能已无法使用,请您尽快续费哦!");
                    }
                }
                break;
            // Same gate with F002 and type 2.
            case R.id.btn_house:
                if (permanent){
                    if(funcGrants.get("F002").equals("1")){
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }else {
                        showWarning("您当前尚未开通此功能权限哦");
                    }
                }else{
                    if(daysLeft>0){
                        if(funcGrants.get("F002").equals("1")){
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }else{
                            showWarning("您当前尚未开通此功能权限哦");
                        }
                    }else{
                        showWarning("您的采集权限已到期,采集功能已无法使用,请您尽快续费哦!");
                    }
                }
                break;
            // Same gate with F003 and type 3.
            case R.id.btn_unit:
                if (permanent){
                    if(funcGrants.get("F003").equals("1")){
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }else {
                        showWarning("您当前尚未开通此功能权限哦");
                    }
                }else{
                    if(daysLeft>0){
                        if(funcGrants.get("F003").equals("1")){
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        }else{
                            showWarning("您当前尚未开通此功能权限哦");
                        }
                    }else{
                        showWarning("您的采集权限已到期,采集功能已无法使用,请您尽快续费哦!");
                    }
                }
                break;
            // Same gate with F004, opening CollectAnywhereActivity; its warning speaks of the
            // region rather than the user.
            case R.id.btn_any_collect:
                if (permanent){
                    if(funcGrants.get("F004").equals("1")){
                        startActivity(new Intent(getActivity(), CollectAnywhereActivity.class));
                    }else{
                        showWarning("您所在区域尚未开通此功能权限哦!");
                    }
                }else{
                    if(daysLeft>0){
                        if(funcGrants.get("F004").equals("1")){
                            startActivity(new Intent(getActivity(), CollectAnywhereActivity.class));
                        }else{
                            showWarning("您所在区域尚未开通此功能权限哦!");
                        }
                    }else{
                        showWarning("您的采集权限已到期,采集功能已无法使用,请您尽快续费哦!");
                    }
                }
                break;
            // Only the F005 grant is checked here; the end date plays no part.
            case R.id.btn_work_record:
                if(funcGrants.get("F005").equals("1")){
                    startActivity(new Intent(getActivity(), VideoListActivity.class));
                }else{
                    showWarning("您当前尚未开通此功能权限哦");
                }
                break;
            // Same gate with F006, opening FavListActivity.
            case R.id.btn_fav:
                //加权限判断
                if (permanent){
                    if(funcGrants.get("F006").equals("1")){
                        startActivity(new Intent(getActivity(), FavListActivity.class));
                    }else{
                        showWarning("您当前尚未开通此功能权限哦");
                    }
                }else{
                    if(daysLeft>0){
                        if(funcGrants.get("F006").equals("1")){
                            startActivity(new Intent(getActivity(), FavListActivity.class));
                        }else{
                            showWarning("您当前尚未开通此功能权限哦");
                        }
                    }else{
                        showWarning("您的采集权限已到期,采集功能已无法使用,请您尽快续费哦!");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * AlertDialog buttons close their dialog after the click, so this listener needs no body.
     */
    private static void ignoreDialogClick(DialogInterface dialog, int which) {

    }

    /**
     * Keeps the dots, currentPage and scrolling in step with the pager, so the handler's tick
     * continues from the page the user left.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            // The modulo maps any position onto a dot index, and only the matching dot turns red.
            for (int i = 0; i < dotViews.length; i++) {
                if (i == position % pages.size()) {
                    dotViews[i].setImageResource(R.drawable.dot_red);
                } else {
                    dotViews[i].setImageResource(R.drawable.dot_normal);
                }
            }
            // Recording the position lets the next tick advance from a page the user swiped to,
            // rather than from the page it last set.
            currentPage = position;
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state other than idle counts as scrolling, which covers both dragging and
            // settling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrolling = false;
            } else {
                scrolling = true;
            }
        }
    }

    // 权限授予回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // After a grant location starts, and the fix is saved if one has already arrived.
        if (EasyPermissions.hasPermissions(VApplication.getInstances(), PERMISSIONS)) {
            // This callback can arrive when only some permissions were granted, so both are
            // checked again; startLocation then builds the client only if none exists yet.
            startLocation();
        }
        if (lastLocation != null) {
            saveLocation();
        }
    }

    // 权限拒绝回调
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // When a denied permission can no longer be asked for, EasyPermissions shows a dialog with
        // this text and the two button labels, leading to the app settings screen.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。",
                R.string.menu_settings, R.string.cancel, list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,grantResults, this);
    }
}
