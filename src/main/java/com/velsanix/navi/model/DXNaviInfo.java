/*
 * Plain holder of live guidance state: path id, segment, point and link indexes, remaining
 * distance and time per segment and route, road names, remaining traffic lights and current speed,
 * with no methods.
 */
package com.velsanix.navi.model;

public class DXNaviInfo {
    protected long pathID;
    protected int mType;
    protected int mIcon;
    protected int mCurSegIndex;
    protected int mCurPointIndex;
    protected int mCurLinkIndex;
    protected int mSegRemainDis;
    protected int mSegRemainTime;

    /// <summary>
    /// 到目标点的总距离
    /// </summary>
    protected int mRouteRemainDis;
    protected int mRouteRemainTime;
    /// <summary>
    /// 下一路段的名字
    /// </summary>
    protected String mNextRoadName;
    protected String mCurRoadName;
    /// <summary>
    /// 到目的地经过的红绿灯个数
    /// </summary>
    protected int routeRemainLightCount;
    protected int currentSpeed;
}
