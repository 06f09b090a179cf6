package com.velsanix.navi.model.route;

import com.velsanix.navi.model.routestep.DXMapRouteStep;

/**
 * Told by a DXMapRoute when one of its steps ends, when the active stop changes and when the whole
 * route is done.
 */
public interface MapRouteListener {
    void onMapRouteStepFinished(DXMapRouteStep finishedStep);

    /**
     * DXMapRoute.activeStep always passes false for bUserActive.
     */
    void OnMapRoute_StopChanged(int oldIndex, int newIndex, boolean bUserActive);

    /**
     * Sent after onMapRouteStepFinished for the route's last step.
     */
    void OnMapRouteFinished();
}
