/*
 * Receives route search results through one callback per travel mode: walking, indoor walking,
 * bus, driving, riding, taxi and subway. Each callback carries a DXCalcRouteResult and an integer
 * error code. onRouteSearchFailed carries only an error message.
 */
package com.velsanix.navi.api;

import com.velsanix.navi.model.DXCalcRouteResult;

public interface DXOnRouteSearchListener {

    //人步路线规划
    public void onWalkRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    //室内步行路线规划
    public void onIndoorRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    //公交
    public void onBusRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    //驾车路线
    public void onDriveRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    //骑行路线
    public void onRideRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    //打车
    public void onTaxiRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    //公交类型
    public void onSubwayRouteSearched(DXCalcRouteResult routeResult,int errorcode);

    public void onRouteSearchFailed(String error);

}
