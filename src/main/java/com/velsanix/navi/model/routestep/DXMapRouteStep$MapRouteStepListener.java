package com.velsanix.navi.model.routestep;

/**
 * Callback for a route step reporting that it has finished.
 */
public interface DXMapRouteStep$MapRouteStepListener {
    void onMapRouteStepFinished(DXMapRouteStep routeStep);
}
