/*
 * Declares the same five navigation callbacks as DXBusNaviService.DXBusNaviListener: stop changes,
 * step changes, indoor step state lists, and two notifications without arguments.
 */
package com.velsanix.navi.service;

import com.velsanix.navi.model.route.DXMapRoute;

import java.util.ArrayList;

public interface DXDriveNaviService$DXBusNaviListener {
    void onStopChanged(int naviLineIndex, int stopId, boolean isVisible);

    void onRouteStepChanged(int routeStepId);

    void onRouteStepStateChanged(ArrayList<DXMapRoute.RouteStepState>stepStateList);

    void OnBusNaviArriveDestination();

    void OnBusNaviEndEmulatorNavi();
}
