/*
 * Callbacks for arriving at the destination and for the end of emulated navigation.
 */
package com.velsanix.navi.service;

public interface DXRouteNaviListener {
    public void onNaviArriveDestination();
    public void OnNaviEndEmulatorNavi();
}
