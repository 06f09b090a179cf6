/*
 * Base for one leg of a planned route. It holds the leg's path data, the map and map fragment
 * taken from the navigation framework, and the projected polylines and stop list that subclasses
 * fill in. Lifecycle hooks such as addToMap, Start, Stop and processLocationChanged do nothing
 * here, so each trip-mode subclass overrides the ones it needs. Initialize must run before any
 * subclass code that touches mMap or mMapViewFragment, because those fields stay null until then.
 */
package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.Vector2d;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.route.DXMapRoute;

import java.util.ArrayList;
import java.util.List;

public class DXMapRouteStep {
    public boolean mHandleLocationTypeChange = false;

    public boolean mIsHighlight = false;

    public boolean isIndoorStep;

    public DXMap mMap;

    public DXMapViewFragment mMapViewFragment;

    public DXMapRoute mParentRoute = null;

    public int routeState = 3;

    public int mRouteStepIndex = -1;

    public DXPathData.DXRouteStep routeData = null;

    public DXTripModeType mTripMode;

    /**
     * Filled by subclasses' generatePolylines with Mercator-projected points, one entry per
     * drawable line.
     */
    public ArrayList<DXPolyline2d> mPolylines = new ArrayList<>();

    /**
     * Built alongside mPolylines; each item's mUDis places it along the matching polyline, and a
     * walk start item uses 0.0.
     */
    public List<DXStopItem> mStops = new ArrayList<>();

    public boolean mIsFinished = false;

    public DXNaviFramework mNaviFramework = null;

    protected MapRouteStepListener mMapRouteStepListener = null;

    /**
     * The order matters: the fragment is read from the framework before the map is read from the
     * fragment, and a null framework throws here.
     */
    public void Initialize(DXNaviFramework framework) {
        this.mNaviFramework = framework;
        this.mMapViewFragment = this.mNaviFramework.getMapViewFragment();
        this.mMap = mMapViewFragment.getMap();
    }

    public void addToMap() {
    }

    public void removeFromMap() {
    }

    public void zoomToSpan() {
    }

    public void processLocationChanged(DXLocation location) {
    }

    public void Start() {
    }

    public void Pause() {
    }

    public void Resume() {
    }

    public void Stop() {
    }

    public void Show() {
    }

    /**
     * Returns null when no route data is assigned, so callers must handle missing bounds.
     */
    public DXLatLngBounds getLatLngBounds() {
        if (routeData == null) {
            return null;
        }
        return routeData.mLatLngBounds;
    }

    public void setIndoorStep(boolean indoorStep) {
        this.isIndoorStep = indoorStep;
    }

    public boolean isIndoorStep() {
        return isIndoorStep;
    }

    /**
     * Returns a fresh argument without using functionName; callers set funcName and params on it
     * themselves.
     */
    protected DXCommandArgument createCommand(String functionName) {
        DXCommandArgument cmd = new DXCommandArgument();
        return cmd;
    }

    public void setHighlight(boolean isHighlight) {
        this.mIsHighlight = isHighlight;
    }

    public void setMapRouteStepListener(MapRouteStepListener mapRouteStepListener) {
        mMapRouteStepListener = mapRouteStepListener;
    }

    public static class DXStopItem {
        public String mStopName = "";// 公交站名
        public String mId = "";
        public Vector2d mLocation;
        /**
         * Copied from the nearest-position search's minUdis when the stop is matched to a
         * polyline; it stays 0.0 otherwise.
         */
        public double mUDis = 0.0;

        public Boolean mIsArrivalStation = false; // 是否是退出站点
    }

    /**
     * Callback a step can use to report that its leg is done.
     */
    public interface MapRouteStepListener {
        void onMapRouteStepFinished(DXMapRouteStep routeStep);
    }
}
