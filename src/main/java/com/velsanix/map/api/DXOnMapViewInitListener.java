/*
 * Declares callbacks for map view initialization: its start, success, failure with a code and
 * reason, upgrade info, messages and timeout.
 */
package com.velsanix.map.api;

public interface DXOnMapViewInitListener
{
    void onMapInitStart(DXMapView mapView);

    void onMapInitSuccess();

    void onMapInitFailed(int retCode, String reason);

    void onMapUpgrade(DXMapUpgradeInfo info);

    void onMessageUpdate(String msg);

    void onMapViewTimeOut(int time, String msg);
}
