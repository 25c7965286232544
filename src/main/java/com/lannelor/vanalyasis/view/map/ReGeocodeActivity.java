/*
 * Shows one red marker on an AMap map and places it at a location taken from the launching Intent,
 * either by reverse-geocoding given coordinates or by geocoding an address name. initData runs
 * once from onCreate, reads the extras "mapx", "mapy" and "addressName", and picks which
 * asynchronous GeocodeSearch request to send. The result arrives on onRegeocodeSearched or
 * onGeocodeSearched, which dismiss the progress dialog, move the camera and marker, and toast a
 * text. Each lifecycle method calls super and then the MapView method of the same name.
 */
package com.lannelor.vanalyasis.view.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.view.BaseActivity;

/**
 * 描述：地址转换经纬度
 */
public class ReGeocodeActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnMarkerClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Null until initData takes it from mapView; the null check there is what limits marker setup
     * to one time.
     */
    private AMap aMap;
    private MapView mapView;
    private GeocodeSearch geocodeSearch;
    /**
     * The only marker on the map; both search callbacks move it instead of adding new ones.
     */
    private Marker marker;
    /**
     * Text of the last toast, overwritten by whichever search callback succeeded.
     */
    private String address;
    private String addressName="";
    /**
     * Point sent in the reverse-geocode query; onRegeocodeSearched reads this field again to place
     * the camera and marker, so it must be set before regeocodeSearch is called.
     */
    private LatLonPoint latLonPoint;
    private String mapX;
    private String mapY;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geocode_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its onCreate with the saved state before initData calls getMap.
        mapView.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        if (aMap == null) {
            aMap = mapView.getMap();
            // Anchor 0.5,0.5 centres the icon on its point; the marker keeps its default position
            // until a search succeeds.
            marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
            aMap.setOnMarkerClickListener(this);
        }
        // Results of both asynchronous queries come back through this listener, so it is
        // registered before initData sends either query.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        progressDialog = new ProgressDialog(this);
        Intent intent = getIntent();
        if(intent!=null){
            if(intent.getExtras()!=null){
                mapX=intent.getExtras().getString("mapx");
                mapY=intent.getExtras().getString("mapy");
                addressName=intent.getExtras().getString("addressName");
                // Coordinates are used only when both are non-null and non-empty; for example mapx
                // "118.6" with an empty mapy falls back to geocoding addressName.
                if(mapX==null || mapY==null||mapX.equals("")||mapY.equals("")){
                    geocodeSearch(addressName);
                }else{
                    // mapY is passed as latitude and mapX as longitude, matching
                    // LatLonPoint(latitude, longitude); Double.valueOf throws
                    // NumberFormatException on non-numeric text.
                    latLonPoint= new LatLonPoint(Double.valueOf(mapY),Double.valueOf(mapX));
                    regeocodeSearch(latLonPoint);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Reuses the one dialog built in initData, so it can only run after initData; being cancelable
     * lets the user dismiss it.
     */
    public void showProgress() {
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The query asks for addresses within a 200.0f radius of the point, with the point given in
     * the AMAP coordinate system.
     */
    public void regeocodeSearch(LatLonPoint latLonPoint) {
        showProgress();
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码查询回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissProgress();
        // Only a success code with a non-null formatted address moves the map; any other outcome
        // leaves the marker where it was and only shows a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // Zoom level 15 is the same in both search callbacks.
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(toLatLng(latLonPoint), 15));
                marker.setPosition(toLatLng(latLonPoint));
                NetworkUtil.showToast(address, false);
            } else {
                NetworkUtil.showToast("对不起，没有搜索到相关数据！", false);
            }
        } else {
            NetworkUtil.showToast("地图错误！", false);
        }
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dismissProgress();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // When several addresses match, only the first in the list is used.
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(
                                toLatLng(address.getLatLonPoint()), 15));
                marker.setPosition(toLatLng(address.getLatLonPoint()));
                // The toast puts the point's string form and the formatted address on two lines.
                this.address = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
                        + address.getFormatAddress();
                NetworkUtil.showToast(this.address, false);
            } else {
                NetworkUtil.showToast("对不起，没有搜索到相关数据！", false);
            }
        } else {
            NetworkUtil.showToast("地图错误！", false);
        }

    }

    /**
     * 按地址名称进行地理编码查询
     */
    public void geocodeSearch(String addressName) {
        // The second GeocodeQuery argument limits the search to the given city.
        GeocodeQuery query = new GeocodeQuery(addressName, "0595");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false lets the map also run its default marker-click handling after the info
        // window is shown.
        return false;
    }

    /**
     * Converts the search library's LatLonPoint to the map's LatLng, keeping latitude first.
     */
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
