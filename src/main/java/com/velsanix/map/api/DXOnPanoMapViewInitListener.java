/*
 * Declares the same initialization callbacks as the ordinary map view listener, plus two more: one
 * when the panorama view finishes initializing and one when its scene has loaded.
 */
package com.velsanix.map.api;

/**
 * 全景地图初始化事件监听
 */
public interface DXOnPanoMapViewInitListener
{
    void onMapInitStart(DXMapView mapView);

    void onMapInitSuccess();

    void onMapInitFailed(int retCode, String reason);

    void onMapUpgrade(DXMapUpgradeInfo info);

    void onMessageUpdate(String msg);

    void onMapViewTimeOut(int time, String msg);

    void onPanoMapInitViewFinish();

    void onPanoSceneLoaded();
}
