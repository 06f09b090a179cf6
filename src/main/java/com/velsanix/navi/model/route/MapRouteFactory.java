package com.velsanix.navi.model.route;

import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;

/**
 * Builds the map route (one route step per leg) for a searched path.
 */
public abstract class MapRouteFactory {
    /**
     * Each subclass decides which step class a leg type gets.
     */
    public abstract DXMapRoute CreateMapRoute(DXNaviFramework framework, DXPathData.DXRoutePath mRouteData);
}
