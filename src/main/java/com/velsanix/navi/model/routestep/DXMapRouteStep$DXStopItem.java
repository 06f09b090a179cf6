package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.math.Vector2d;

/**
 * One stop along a step; mUDis is its distance along the step's polyline, 0.0 for a start point.
 */
public class DXMapRouteStep$DXStopItem {
    public String mStopName = "";// 公交站名
    public String mId = "";
    public Vector2d mLocation;
    public double mUDis = 0.0;

    public Boolean mIsArrivalStation = false; // 是否是退出站点
}
