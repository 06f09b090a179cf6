/*
 * Serializable result of one route calculation: it holds the trip mode, an exploded-view JSON
 * string, the bounding box and the list of route paths. The fields are public and are also
 * reachable through getters, and through setters for the JSON and bounds; the path list has no
 * setter.
 */
package com.velsanix.navi.model;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.model.path.DXPathData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计算路径结果
 */
public class DXCalcRouteResult implements Serializable {
    private static final long serialVersionUID = -4174815364827476861L;

    public DXTripModeType tripModeType;

    public String explodedViewJson;

    public DXLatLngBounds latLngBounds;
    /**
     * Starts as an empty list, so getPaths returns non-null unless the field is reassigned.
     * getPaths hands back this same list object, so callers fill it directly.
     */
    public List<DXPathData.DXRoutePath> mPaths = new ArrayList<>();

    public String getExplodedViewJson() {
        return explodedViewJson;
    }

    public DXLatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public List<DXPathData.DXRoutePath> getPaths() {
        return mPaths;
    }

    public void setExplodedViewJson(String explodedViewJson) {
        this.explodedViewJson = explodedViewJson;
    }

    public void setLatLngBounds(DXLatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
