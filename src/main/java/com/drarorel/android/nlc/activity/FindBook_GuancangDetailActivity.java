/*
 * Shows a holdings detail screen whose map and map-row target are both fixed in code. onCreate
 * gives the saved state to the MapView, binds the views and wires the clicks, then builds the map
 * at once with no request. The map shows one marker at a literal position. The map row opens
 * GaoDeMapDetailActivity with a different literal title and pair of coordinates. Lifecycle calls
 * are forwarded to the MapView, and the navigation callbacks are empty.
 */
package com.drarorel.android.nlc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;
import com.mellalix.readsdk.utils.immersionBar.ImmersionBar;

/**
 * Uses the same adapter and navigation-callback pattern as FindBookActivity, with every callback
 * empty or returning null.
 */
public class FindBook_GuancangDetailActivity extends BaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter,
    INaviInfoCallback{

    private RelativeLayout rl_back;
    private LinearLayout ll_data_bj;
    private LinearLayout ll_data_all;
    private LinearLayout ll_data_map;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private MarkerOptions markerOption;
    Marker marker;
    private TextView tv_data_bj;
    private TextView tv_data_all;
    private TextView tv_data_sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nlc_findguandetail);
        mContext = this;
        mapView = (MapView) findViewById(R.id.find_map_gc);
        // The MapView must get onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);
        initView();
        initData();
        // initMap can run straight away because its position is constant and does not wait on any
        // data.
        initMap();
    }

    protected void initView() {
        ImmersionBar.with(this).init();
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        ll_data_bj = (LinearLayout)findViewById(R.id.ll_data_bj);
        ll_data_all = (LinearLayout)findViewById(R.id.ll_data_all);
        ll_data_map = (LinearLayout)findViewById(R.id.ll_data_map);
        tv_data_bj = (TextView) findViewById(R.id.tv_data_bj);
        tv_data_all = (TextView) findViewById(R.id.tv_data_all);
        tv_data_sort = (TextView) findViewById(R.id.tv_data_sort);
    }

    protected void initData() {
        rl_back.setOnClickListener(this);
        // The map row is handled in the shared onClick switch rather than by its own listener.
        ll_data_map.setOnClickListener(this);

    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Opens the tapped marker's info window and returns false, so the map's own
            // marker-click handling still runs.
            marker.showInfoWindow();
            return false;
        }
    };

    private void initMap() {
        aMap = mapView.getMap();
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);
        // The literal coordinates are read as latitude then longitude. Both the marker and the
        // camera use them, while onClick sends a different pair.
        double x = Double.parseDouble("39.917337");
        double y = Double.parseDouble("116.397056");
        //要定位的点
        final LatLng location = new LatLng(x, y);
        aMap.clear();
        markerOption = new MarkerOptions().position(location)
                .title("博物馆")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        aMap.setOnMarkerClickListener(markerClickListener);
        marker = aMap.addMarker(markerOption);
        // Zoom 14 gives a closer view than FindBookActivity's 10, with the same 30-degree tilt and
        // bearing.
        changeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(location, 14, 30, 30)));
        // The adapter is set before showInfoWindow, so the window that opens already uses the
        // null-returning hooks below.
        aMap.setInfoWindowAdapter(this);
        marker.showInfoWindow();

    }

    /**
     * 影响地图的变化
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the lifecycle calls keeps the MapView's rendering and resources in step with
        // the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView writes its own state into the same Bundle that onCreate later hands back to
        // it.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_data_map:
                Intent intent = new Intent(mContext, GaoDeMapDetailActivity.class);
                Bundle bundle = new Bundle();
                // Sends title, lat and lng as strings under the same keys FindBookActivity uses,
                // but without an id.
                bundle.putString("title","首都图书馆");
                bundle.putString("lat","39.870207");
                bundle.putString("lng","116.462557");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    private void getData() {
    }

    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Both info-window hooks return null, so the marker keeps the map's default window showing
        // its title.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        return null;
    }

    /**
     * From here on the navigation callbacks are empty, so navigation events change nothing on this
     * screen.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

}
