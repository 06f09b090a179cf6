/*
 * Callbacks for a route calculation result or failure reason, plus arrival and
 * end-of-emulated-navigation notices.
 */
package com.velsanix.navi.service;

import com.velsanix.navi.model.DXCalcRouteResult;

public interface DXRouteSearchListener {
    public void OnRouteSearchSuccessful(DXCalcRouteResult result);
    public void OnRouteSearchFailed(String reason);
    public void OnAMapNaviArriveDestination();
    public void OnAMapNaviEndEmulatorNavi();
}
