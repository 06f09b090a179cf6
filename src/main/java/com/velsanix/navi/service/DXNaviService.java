/*
 * Base navigation service that keeps the framework passed to initialize and the search and
 * navigation listeners passed to its setters. The route calculation and the start, pause, resume
 * and stop methods have empty bodies here, so any behavior comes from overriding them.
 */
package com.velsanix.navi.service;

import com.velsanix.map.api.DXMap;
import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.framework.DXNaviFramework;

public class DXNaviService {
    protected DXNaviFramework mFramework = null;
    protected DXMap mMap = null;
    public DXRouteSearchListener mRouteSearchListener = null;
    public DXRouteNaviListener mRouteNaviListener = null;

    public void initialize(DXNaviFramework framework){
        mFramework = framework;
    }
    public void calculateRouteAsyn(DXNaviOptions options){

    }

    /**
     * 开始导航
     */
    public  void startNavi(){

    }

    /**
     * 暂停导航
     */
    public void pauseNavi(){

    }

    /**
     * 重新开始导航
     */
    public  void resumeNavi(){

    }

    /**
     * 停止导航
     */
    public void stopNavi(){

    }

    public void setRouteSearchListener(DXRouteSearchListener routeSearchListener) {
        mRouteSearchListener = routeSearchListener;
    }

    public void setRouteNaviListener(DXRouteNaviListener listener){
        mRouteNaviListener = listener;
    }
}
