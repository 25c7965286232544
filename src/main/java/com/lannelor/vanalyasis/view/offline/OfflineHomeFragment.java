/*
 * Offline home tab. It shows a one-page ViewPager with a count of stored personnel records, a
 * two-entry task list, and buttons that open the collection screens. onCreateView injects the
 * views, builds the page and list, starts location through requestLocation and fills the counts by
 * calling onResume. Location fixes go to onLocationChanged. Successful fixes are kept in
 * currentLocation and written to preferences by saveLocation, after convertCoordinate adjusts the
 * coordinates. Permission results reach EasyPermissions through onRequestPermissionsResult, which
 * calls back into this fragment.
 */
package com.lannelor.vanalyasis.view.offline;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaReadilyTask;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.CollectAnywhereAdapter;
import com.lannelor.vanalyasis.view.address.AddressActivity;
import com.lannelor.vanalyasis.view.fav.FavListActivity;
import com.lannelor.vanalyasis.view.sampling.CollectAnywhereActivity;
import com.lannelor.vanalyasis.view.video.VideoListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述：离线主页
 */
public class OfflineHomeFragment extends Fragment implements View.OnClickListener,
        AMapLocationListener, EasyPermissions.PermissionCallbacks {

    /**
     * Both location permissions are checked and requested together by requestLocation.
     */
    private static String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @ViewInject(id = R.id.title_bar_back)
    TextView backButton;
    @ViewInject(id = R.id.title_right)
    TextView searchView;
    @ViewInject(id = R.id.title_bar_title)
    TextView titleView;

    @ViewInject(id = R.id.btn_personnel)
    Button personnelButton;
    @ViewInject(id = R.id.btn_house)
    Button houseButton;
    @ViewInject(id = R.id.btn_unit)
    Button unitButton;
    @ViewInject(id = R.id.btn_any_collect)
    Button anyCollectButton;
    @ViewInject(id = R.id.btn_work_record)
    Button workRecordButton;
    @ViewInject(id = R.id.btn_fav)
    Button favButton;
    @ViewInject(id = R.id.bottomAllView)
    LinearLayout bottomLayout;
    @ViewInject(id = R.id.ll_recyclerView)
    LinearLayout recyclerLayout;
    @ViewInject(id = R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(id = R.id.cycle_view_pager)
    ViewPager viewPager;

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;

    private CollectAnywhereAdapter adapter;

    /**
     * Latest successful fix. It stays null until one arrives, and saveLocation reads it.
     */
    private AMapLocation currentLocation = null;
    private List<VanaReadilyTask> readilyTasks = new ArrayList<>();
    private List<View> pageViews = new ArrayList<>();
    /**
     * The same listener is given to the adapter twice, through its constructor and its setter.
     * Both paths reach handleItemClick.
     */
    private CollectAnywhereAdapter.OnTaskClickListener itemClickListener = (v, options) -> {
        handleItemClick(v, options);
    };

    //工作总数滚动条
    private TextView personCountView;
    private TextView houseCountView;
    private TextView unitCountView;
    /**
     * Source of the personnel counts that onResume shows.
     */
    private VanaPersonnelWorkDBDao personnelDao;
    /**
     * The only ViewPager page. The count views are looked up on it, not on the fragment's root
     * view.
     */
    private View workDayView;
    private TextView collectCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_page, container, false);
        // Fills every @ViewInject field from view. It must run before any of those fields is used,
        // as every following line does.
        FinalActivity.initInjectedView(this, view);
        // Registers the host Activity in AppActivityStack each time this view is created.
        AppActivityStack.getInstance().addActivity(getActivity());
        personnelButton.setOnClickListener(this);
        houseButton.setOnClickListener(this);
        unitButton.setOnClickListener(this);
        anyCollectButton.setOnClickListener(this);
        workRecordButton.setOnClickListener(this);
        favButton.setOnClickListener(this);
        bottomLayout.setVisibility(View.GONE);
        recyclerLayout.setVisibility(View.VISIBLE);
        // Obtained here because the explicit onResume call at the end of this method already needs
        // it.
        personnelDao = LocalDbManager.getDaoSession().getVanaPersonnelWorkDBDao();
        //图片或页面滚动配置（开始）
        workDayView = getActivity().getLayoutInflater().inflate(R.layout.work_day, null);
        personCountView = (TextView) workDayView.findViewById(R.id.home_person_count);
        houseCountView = (TextView) workDayView.findViewById(R.id.home_house_count);
        unitCountView = (TextView) workDayView.findViewById(R.id.home_unit_count);
        collectCountView = (TextView) workDayView.findViewById(R.id.home_collect_count);
        //将视图放入VIews集合
        pageViews.clear();
        pageViews.add(workDayView);
        //设置适配器
        viewPager.setAdapter(new WorkTotalAdapter(getActivity(), pageViews));
        //当前页
        viewPager.setCurrentItem(0);
        //设置页变化监听
        viewPager.addOnPageChangeListener(new PageChangeListener());
        //图片或页面滚动配置（结束）

        titleView.setText("首页");
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("返回");
        backButton.setOnClickListener(this);
        //搜索图片居右
        Drawable rightDrawable = getResources().getDrawable(R.drawable.home_search_icon);
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first.
        rightDrawable.setBounds(0, 0,
                rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        searchView.setCompoundDrawables(null, null, rightDrawable, null);
        // INVISIBLE hides the search icon but keeps its space in the title bar.
        searchView.setVisibility(View.INVISIBLE);

        // Two fixed list entries shown in the RecyclerView; nothing here loads them from storage.
        readilyTasks.clear();
        readilyTasks.add(new VanaReadilyTask(1L, "实有人口", "", "1"));
        readilyTasks.add(new VanaReadilyTask(2L, "工作记录", "", "8"));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CollectAnywhereAdapter(getActivity(), readilyTasks, itemClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        // Starts location, then calls onResume directly so the counts are filled from the DAO as
        // soon as the view is built.
        requestLocation();
        onResume();
        return view;
    }

    /**
     * 根据类型进入工作界面
     */
    private void handleItemClick(int v, List options) {
        // Case 0 opens the offline personnel form with upload 2 and saveOrUpdate "save". Case 1
        // opens the offline personnel list. Other values do nothing.
        switch (v) {
            case 0:
                Intent offlinePresonnelIntent = new Intent(getActivity(), AddOfflinePersonnelActivity.class);
                offlinePresonnelIntent.putExtra("upload", 2);
                offlinePresonnelIntent.putExtra("saveOrUpdate", "save");
                startActivity(offlinePresonnelIntent);
                break;
            case 1:
                startActivity(new Intent(getActivity(), OfflinePersonnelListActivity.class));
                break;
        }
    }

    /**
     * 初始化定位
     */
    private void requestLocation() {
        // With both permissions granted, the client is created and started only once, guarded by
        // the null check. Without them, permissions are requested with request code 1, and the
        // answer comes back through onRequestPermissionsResult.
        if(EasyPermissions.hasPermissions(VApplication.getInstances(), permissions)) {
            if(locationClient == null) {
                locationClient = new AMapLocationClient(getActivity().getApplicationContext());
                //初始化定位参数
                locationOption = new AMapLocationClientOption();
                // Address lookup must be on: saveLocation reads the address and province, and both
                // need it.
                locationOption.setNeedAddress(true);
                locationClient.setLocationListener(this);
                //设置定位模式为Hight_Accuracy高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位间隔,单位毫秒
                locationOption.setInterval(60000);
                //给定位客户端对象设置定位参数
                locationClient.setLocationOption(locationOption);
                //启动定位
                locationClient.startLocation();
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    "请在设置中打开拍拍采授权定位", 1, permissions);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if permissions were missing when requestLocation ran, since the client is
        // created only there.
        if(locationClient != null) {
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(locationClient != null) {
            if(aMapLocation != null) {
                // Only error code 0 counts as a fix. The getter calls below throw their results
                // away; only currentLocation and the saveLocation call have any effect.
                if(aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();//获取当前定位结果来源
                    aMapLocation.getLatitude();//获取纬度
                    aMapLocation.getLongitude();//获取经度
                    aMapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);//定位时间
                    aMapLocation.getAddress();//地址
                    aMapLocation.getCountry();//国家信息
                    aMapLocation.getProvince();//省信息
                    aMapLocation.getCity();//城市信息
                    aMapLocation.getDistrict();//城区信息
                    aMapLocation.getStreet();//街道信息
                    aMapLocation.getStreetNum();//街道门牌号信息
                    aMapLocation.getCityCode();//城市编码
                    aMapLocation.getAdCode();//地区编码
                    aMapLocation.getAoiName();//获取当前定位点的AOI信息
                    currentLocation = aMapLocation;
                    saveLocation();
                } else {
                    //定位失败时输出错误码和错误信息
                    Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Writes the converted coordinates and address parts to preferences. It requires
     * currentLocation to be non-null with address fields filled.
     */
    private void saveLocation() {
        double currentLatitude = currentLocation.getLatitude();
        double currentLongitude = currentLocation.getLongitude();
        // The call takes longitude first. Index 0 of the result is stored as longitude and index 1
        // as latitude.
        double[] countlnglat = convertCoordinate(currentLongitude, currentLatitude);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLatitude",
                "" + countlnglat[1]);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLongitude",
                "" + countlnglat[0]);
        // The province is cut out of the address, then a leading "中国" (two characters) is removed.
        // For example, address "中国甲省乙市" with province "甲省" becomes "中国乙市" and then "乙市".
        String lctnStr = currentLocation.getAddress().replace(currentLocation.getProvince(), "");
        if(lctnStr.startsWith("中国")) {
            lctnStr = lctnStr.substring(2);
        }
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserAddress",
                "" + lctnStr);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_Priovices",
                "" + currentLocation.getProvince());
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_City",
                "" + currentLocation.getCity());
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_Aera",
                "" + currentLocation.getDistrict());
        Log.d("我的位置", VanaUtils.getPreference(VApplication.getInstances(), "commonUserAddress"));
    }

    /**
     * Treats (x, y) as a point and converts it to polar form. It slightly perturbs the radius with
     * sin(y * x_pi) and the angle with cos(x * x_pi), converts back, and adds 0.0065 to x and
     * 0.006 to y. For example, (0, 0) gives z = 0 and theta = 0.000003, so the result is (0.0065,
     * 0.006).
     */
    private double[] convertCoordinate(double x, double y) {
        double[] bdCoord = new double[2];
        double x_pi = 52.35987755982988;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        bdCoord[0] = z * Math.cos(theta) + 0.0065;
        bdCoord[1] = z * Math.sin(theta) + 0.006;
        return bdCoord;
    }

    @Override
    public void onClick(View v) {
        // Built on every click, even though only the three type buttons use it. Types 1, 2 and 3
        // select personnel, house and unit.
        Intent addressIntent = new Intent(getActivity(), AddressActivity.class);
        switch (v.getId()) {
            case R.id.title_bar_back:
                // "Back" finishes the whole host Activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.btn_personnel:
                addressIntent.putExtra("type", 1);
                startActivity(addressIntent);
                break;
            case R.id.btn_house:
                addressIntent.putExtra("type", 2);
                startActivity(addressIntent);
                break;
            case R.id.btn_unit:
                addressIntent.putExtra("type", 3);
                startActivity(addressIntent);
                break;
            case R.id.btn_any_collect:
                startActivity(new Intent(getActivity(), CollectAnywhereActivity.class));
                break;
            case R.id.btn_work_record:
                startActivity(new Intent(getActivity(), VideoListActivity.class));
                break;
            case R.id.btn_fav:
                startActivity(new Intent(getActivity(), FavListActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both texts show the total number of stored records from loadAll, with no date filter.
        // With no records, the views keep their current text.
        List localDBPersonnelEntities = personnelDao.loadAll();
        if(localDBPersonnelEntities != null && localDBPersonnelEntities.size() > 0) {
            //当前采集人员数量
            personCountView.setText("" + localDBPersonnelEntities.size());
            //当前采集数量
            collectCountView.setText("今日采集总数：" + localDBPersonnelEntities.size());
        }
    }

    /**
     * 页变换监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if(EasyPermissions.hasPermissions(VApplication.getInstances(), permissions)) {
            requestLocation();
        }
        if(currentLocation != null) {
            saveLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Passes the listed perms to EasyPermissions with a message and the settings and cancel
        // labels. The message tells the user the app may not work and to open the settings screen.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this,
                "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。",
                R.string.menu_settings, R.string.cancel, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions so it can call this fragment's
        // PermissionCallbacks methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }

}
