package com.drarorel.android.nlc.activity;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.BaseActivity;

/**
 * The map of one place: the library named by "title" at the "lat"/"lng" its caller passes,
 * marked and centred.
 */
public class GaoDeMapDetailActivity extends BaseActivity {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_gaodedetail);
        mapView = findViewById(R.id.map);
        // The map view must get onCreate, with the saved state, before getMap. It runs before the
        // extras check so that the lifecycle calls passed on below always come after it.
        mapView.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        try {
            // A missing "lat" or "lng" reaches parseDouble as null and throws
            // NullPointerException. Text that is not a number throws NumberFormatException. Either
            // way the map keeps its default view with no marker.
            LatLng place = new LatLng(Double.parseDouble(extras.getString("lat")), Double.parseDouble(extras.getString("lng")));
            AMap aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 16f));
            aMap.addMarker(new MarkerOptions().position(place).title(extras.getString("title"))
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        } catch (NumberFormatException | NullPointerException e) {
            // no place to show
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
}
