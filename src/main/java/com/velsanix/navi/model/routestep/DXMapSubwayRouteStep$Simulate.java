package com.velsanix.navi.model.routestep;

import android.widget.Toast;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.model.overlay.DXDualMapRouteOverlay;
import com.velsanix.navi.model.overlay.DXRouteSmoothListener;
import com.velsanix.navi.model.path.DXPathData;

/**
 * Subway step for simulated travel; smoothing callbacks are received but do nothing.
 */
public class DXMapSubwayRouteStep$Simulate extends DXMapRouteStep implements DXRouteSmoothListener {
    public DXDualMapRouteOverlay mRenderOverlay = null;

    public boolean isFinalBusStep = false;

    DXPathData.DXBusStationItem transferStop = null;

    DXPathData.DXBusStationItem mCurrentStop = null;

    Toast toast;

    public DXMapSubwayRouteStep$Simulate() {
        mTripMode = DXTripModeType.TripModeTypeSubway;
    }

    @Override
    public void addToMap() {
    }

    @Override
    public void zoomToSpan() {
        if (mRenderOverlay != null){
            mRenderOverlay.zoomToSpan();
        }
    }

    @Override
    public void Start() {
        if(this.routeData == null)
            return;

        DXCommandArgument cmd = createCommand("");
        cmd.funcName = "startSimulate";
        cmd.setParam("route", mParentRoute);
        cmd.setParam("routeStep", this);
        this.mMapViewFragment.activeViewControl("NaviUISubwaySim", cmd);
    }

    @Override
    public void Stop() {
    }

    @Override
    public void OnSmoothMoved(DXLatLng point) {

    }

    @Override
    public void OnSmoothFinished() {
        // Posts to the UI thread because smoothing may finish on another thread.
        mMap.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void OnStationChanged(DXPathData.DXBusStationItem stationItem) {

    }

    @Override
    public void OnCurrentRouteUpdated(String name) {

    }
}
