/*
 * Plans and drives transit navigation. calculateRouteAsyn fetches the framework's "bus" service,
 * registers this manager as its listener and starts the search. The service's callbacks cache a
 * successful result and are passed on to the listener set through setRouteSearchListener. Map
 * commands are routed by function name to the active route or the framework. stopNavi here unwinds
 * the map view rather than stopping the route.
 */
package com.velsanix.navi.manager;

import com.velsanix.map.fragment.DXBaseViewController;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.service.DXNaviService;
import com.velsanix.navi.service.DXRouteSearchListener;

import java.util.List;

public class DXBusNaviManager extends DXNaviManager implements DXCommandInvokeDelegate, DXRouteSearchListener {
    DXBaseViewController mUIViewController = null;

    @Override
    public void calculateRouteAsyn(DXNaviOptions options) {
        // Setting this manager as listener before the asynchronous call lets the result reach
        // OnRouteSearchSuccessful or OnRouteSearchFailed below.
        DXNaviService naviService = mNaviFramework.getNaviService("bus");
        naviService.setRouteSearchListener(this);
        naviService.calculateRouteAsyn(options);
    }

    public List<DXCommandArgument> getCommandQueue() {
        return null;
    }

    public void selectRouteByIndex(int routeIndex) {

    }

    public void onReceiveCommand(DXCommandArgument cmd) {
        String funcName = cmd.funcName;
        // Both step commands read "routeStepIndex" with a default of -1. mMapRoute is set only by
        // startNavi, so these commands expect navigation to be running.
        if (funcName.equals("startIndoorNavi")) {
            int index = cmd.getIntParam("routeStepIndex", -1);
            this.mMapRoute.activeStep(index);
        } else if (funcName.equals("stopNavi")) {
            this.mNaviFramework.stopNavi();
        } else if (funcName.equals("centerRouteStep")) {
            int index = cmd.getIntParam("routeStepIndex", -1);
            mMapRoute.zoomToSpan(index);
        }
    }

    /**
     * 导航结束，回退到地图状态
     */
    public void stopNavi() {
        // Pops the map's state first, then asks the map view fragment to go back.
        mNaviFramework.getMapViewFragment().getMap().popState();
        mNaviFramework.getMapViewFragment().goBack(true, true, null);
    }

    public void OnRouteSearchSuccessful(DXCalcRouteResult mapRoutePaths) {
        if (mRouteSearchListener != null) {
            // The result is cached only inside the listener check, so with no listener
            // mCachedRouteResult keeps its previous value. It is cached before forwarding, so the
            // listener can call seleteRouteId during the callback.
            this.mCachedRouteResult = mapRoutePaths;
            mRouteSearchListener.OnRouteSearchSuccessful(mapRoutePaths);
        }
    }

    public void onRouteSearched() {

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
