package com.velsanix.navi.service;

import com.velsanix.navi.model.routestep.DXMapRouteStep;

/**
 * Output of getNearestStation; stopId stays -1 when no stop is chosen.
 */
public class DXBusNaviService$PointToNearestStopResult {
    public boolean toNextMid = false;
    public int stopId = -1;
    public DXMapRouteStep.DXStopItem stop = null;
}
