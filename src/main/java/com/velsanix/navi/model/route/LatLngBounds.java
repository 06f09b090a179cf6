package com.velsanix.navi.model.route;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.path.DXPathData;

/**
 * Works out the area a route search result covers: the union of the bounds of every step of
 * every path.
 */
public class LatLngBounds {

    public DXLatLngBounds getLatLngBounds(DXCalcRouteResult result) {
        DXLatLngBounds bounds = new DXLatLngBounds();
        // Starting invalid lets the first valid step bounds define the area. If no step has valid
        // bounds, the result stays invalid, so callers should check isValid.
        bounds.makeInvalid();
        for (DXPathData.DXRoutePath path : result.getPaths()) {
            for (DXPathData.DXRouteStep step : path.getSteps()) {
                if (step.mLatLngBounds != null && step.mLatLngBounds.isValid()) {
                    bounds.include(step.mLatLngBounds);
                }
            }
        }
        return bounds;
    }
}
