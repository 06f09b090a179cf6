/*
 * Indoor navigation manager. It takes routes from the framework's "bus" service and caches a
 * successful result for selection and startNavi in the base class. It passes search and arrival
 * callbacks on to the registered listener when one is set. It accepts map commands, but
 * onReceiveCommand does nothing with them, and getCommandQueue returns null.
 */
package com.velsanix.navi.manager;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXCommandInvokeDelegate;
import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.service.DXNaviService;
import com.velsanix.navi.service.DXRouteSearchListener;

import java.util.List;

public class DXIndoorNaviManager extends DXNaviManager implements DXCommandInvokeDelegate,DXRouteSearchListener{

    @Override
    public void calculateRouteAsyn(DXNaviOptions options) {
        // Uses the same service key as the transit manager: the "bus" service is fetched, given
        // this manager as listener, then asked to plan.
        DXNaviService naviService = mNaviFramework.getNaviService("bus");
        naviService.setRouteSearchListener(this);
        naviService.calculateRouteAsyn(options);
    }

    public List<DXCommandArgument> getCommandQueue() {
        return null;
    }

    /**
     * 路径规划成功
     */
    public void OnRouteSearchSuccessful(DXCalcRouteResult mapRoutePaths) {
        if (mRouteSearchListener != null) {
            // Stored before forwarding, so the listener can select a route id inside this
            // callback.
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
    public void onReceiveCommand(DXCommandArgument cmd) {

    }
}
