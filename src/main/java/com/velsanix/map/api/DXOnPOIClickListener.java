/*
 * Declares a callback that receives the DXPoi clicked on the map.
 */
package com.velsanix.map.api;

/**
 * 点击地图上POI返回的点击信息
 */
public interface DXOnPOIClickListener
{
    void onPOIClick(DXPoi poi);
}
