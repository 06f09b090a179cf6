/*
 * Drive-mode manager. It requests routes from the framework's "drive" service with itself as
 * listener and caches a successful result for route selection and startNavi in the base class. It
 * forwards each service callback to the listener set through setRouteSearchListener and skips the
 * call when none is set.
 */
package com.velsanix.navi.manager;

import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.service.DXNaviService;
import com.velsanix.navi.service.DXRouteSearchListener;

public class DXDriveNaviManager extends DXNaviManager implements DXRouteSearchListener{

    @Override
    public void calculateRouteAsyn(DXNaviOptions options) {
        // Registering this manager before the asynchronous call routes the service's answer to the
        // callbacks below.
        DXNaviService naviService = mNaviFramework.getNaviService("drive");
        naviService.setRouteSearchListener(this);
        naviService.calculateRouteAsyn(options);
    }

    /**
     * 停止导航
     */
    public void stopNavi(){
        // As in the base class, mMapRoute is null-checked here, since it stays null until startNavi
        // has built a route.
        if (this.mMapRoute != null) {
            this.mMapRoute.stopNavi();
        }
    }


    public void onRouteSearched(){

    }

    /**
     * 路径规划成功
     * @param mapRoutePaths
     */
    public void OnRouteSearchSuccessful(DXCalcRouteResult mapRoutePaths) {
        if (mRouteSearchListener != null) {
            // Caching happens only when a listener exists; otherwise the previous cached result
            // stays in place.
            this.mCachedRouteResult = mapRoutePaths;
            mRouteSearchListener.OnRouteSearchSuccessful(mapRoutePaths);
        }
    }

    public void OnAMapNaviArriveDestination() {
        if (mRouteSearchListener != null) {
            mRouteSearchListener.OnAMapNaviArriveDestination();
        }
    }

    public void OnAMapNaviEndEmulatorNavi() {
        if (mRouteSearchListener != null) {
            mRouteSearchListener.OnAMapNaviEndEmulatorNavi();
        }
    }

    @Override
    public void OnRouteSearchFailed(String errInfo) {
        if (mRouteSearchListener != null) {
            mRouteSearchListener.OnRouteSearchFailed(errInfo);
        }
    }

    @Override
    public void OnMapRoute_StopChanged(int oldIndex, int newIndex,
            boolean bUserActive) {
    }

    public void OnMapRouteFinished() {
    }
}
