package com.autonavi.indoor.entity;

/**
 * Stand-in for the AutoNavi (AMap) indoor location SDK's WorldPoint (com.autonavi.indoor, not
 * served): a position found by the native locating engine, with its floor layer.
 */
public class WorldPoint {

    public double x;
    public double y;
    public int layerId;
}
