package com.velsanix.navi.service;

import com.velsanix.navi.model.routestep.DXMapRouteStep;

/**
 * Nearest stop search output; stopId of -1 means no stop has been chosen.
 */
public class DXDriveNaviService$PointToNearestStopResult {
    public boolean toNextMid = false;
    public int stopId = -1;
    public DXMapRouteStep.DXStopItem stop = null;
}
