/*
 * Shows a map with tilt gestures turned off, its camera fixed on one hard-coded coordinate marked
 * by a single red marker. onCreate must pass the saved state to the MapView before init reads the
 * map from it. Each lifecycle callback below forwards to the MapView in the same way.
 */
package com.drarorel.android.nlc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

public class GaoDeNaveActivity extends BaseActivity implements View.OnClickListener {
    private AMap aMap;
    private LinearLayout ll_back;
    private TextView tv_title;
    private UiSettings mUiSettings;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_gaodedetail);
        mContext = this;
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initView();
        initData();
        init();
    }

    private void init() {
        aMap = mapView.getMap();
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);
        // The coordinate is kept as strings and parsed with Double.parseDouble, so a malformed
        // value would throw NumberFormatException during onCreate.
        String laLat="39.917337";
        double mLatitude = Double.parseDouble(laLat);
        String laLng="116.397056";
        double mLongitude = Double.parseDouble(laLng);
        LatLng mLatLng = new LatLng(mLatitude,mLongitude);
        // CameraPosition takes target, zoom, tilt and bearing, here zoom 16 with 30 degrees of
        // tilt and 30 of bearing, applied at once without animation; the tilt still applies
        // because only the user's tilt gesture is disabled.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 16f, 30, 30)));

        // Clearing first removes any earlier marker, so running init again still leaves just one.
        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .position(mLatLng)
                .title("国家博物馆")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        aMap.setOnMarkerClickListener(markerClickListener);

    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();// 此方法必须重写
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();// 此方法必须重写
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);// 此方法必须重写
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();// 此方法必须重写
    }

    Marker marker;
    /**
     * Returning false keeps the map's default handling of a marker tap.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker mk) {
            return false;
        }
    };
    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    }
}
