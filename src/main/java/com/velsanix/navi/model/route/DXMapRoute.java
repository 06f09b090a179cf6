/*
 * Holds the steps built from one searched path and tracks the active one by index. activeStep
 * stops the old step and starts the new one, and the route listener hears the index change. The
 * route is each step's finish listener and passes every finish on, plus a route-finished call
 * after the last step. Start and end indoor flags are set by the factory that builds the route.
 */
package com.velsanix.navi.model.route;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.routestep.DXMapRouteStep;

import java.util.ArrayList;

/**
 * A searched path laid on the map as a list of route steps (one per leg). One step at a time is
 * active (highlighted and started); when a step reports that it has finished, the route listener
 * decides what comes next.
 */
public class DXMapRoute implements DXMapRouteStep.MapRouteStepListener {

    /**
     * A step's navigation state as the navi services report it: state 1 while the step's
     * building has an indoor fix, 0 otherwise.
     */
    public static class RouteStepState {
        /**
         * -1 means the state refers to no step.
         */
        public int routeStepIndex = -1;
        public int state = 0;
    }

    public DXPathData.DXRoutePath mRouteData = null;
    public ArrayList<DXMapRouteStep> mRouteStepArray = new ArrayList<>();

    protected DXNaviFramework mNaviFramework = null;
    private MapRouteListener mRouteListener = null;
    /**
     * Always -1 or a valid index into mRouteStepArray, since activeStep only accepts indexes
     * getStep resolves.
     */
    private int mCurStepIndex = -1;
    private boolean mStartIsIndoor = false;
    private boolean mEndIsIndoor = false;

    public void initialize(DXNaviFramework framework) {
        mNaviFramework = framework;
    }

    public void setRouteListener(MapRouteListener listener) {
        mRouteListener = listener;
    }

    public int getStepCount() {
        return mRouteStepArray.size();
    }

    /**
     * Null for an index outside the step list.
     */
    public DXMapRouteStep getStep(int index) {
        if (index < 0 || index >= mRouteStepArray.size()) {
            return null;
        }
        return mRouteStepArray.get(index);
    }

    /**
     * -1 while no step is active.
     */
    public int getCurStepIndex() {
        return mCurStepIndex;
    }

    public DXMapRouteStep getmCurRouteStep() {
        return getStep(mCurStepIndex);
    }

    /**
     * Stops the active step and starts the one at index; an index outside the list changes
     * nothing.
     */
    public void activeStep(int index) {
        DXMapRouteStep step = getStep(index);
        if (step == null) {
            return;
        }
        DXMapRouteStep current = getmCurRouteStep();
        // Activating the step that is already active skips Stop, calls Start on it again and sends
        // no change notice.
        if (current != null && current != step) {
            current.Stop();
            current.setHighlight(false);
        }
        int oldIndex = mCurStepIndex;
        mCurStepIndex = index;
        // Set on every activation, so a step only reports its finish to the route once it has been
        // active.
        step.setMapRouteStepListener(this);
        step.setHighlight(true);
        step.Start();
        // Called with the old index, which is -1 for the first activation, the new index and
        // always false.
        if (mRouteListener != null && oldIndex != index) {
            mRouteListener.OnMapRoute_StopChanged(oldIndex, index, false);
        }
    }

    /**
     * Stops the active step and leaves the route with no active step.
     */
    public void resetStep() {
        DXMapRouteStep current = getmCurRouteStep();
        if (current != null) {
            current.Stop();
            current.setHighlight(false);
        }
        // No listener is told about the reset.
        mCurStepIndex = -1;
    }

    public void stopNavi() {
        resetStep();
        // Steps are stopped before being taken off the map.
        removeFromMap();
    }

    public void addToMap() {
        for (DXMapRouteStep step : mRouteStepArray) {
            step.addToMap();
        }
    }

    public void removeFromMap() {
        for (DXMapRouteStep step : mRouteStepArray) {
            step.removeFromMap();
        }
    }

    /**
     * Flies the map to the bounds of the step at index.
     */
    public void zoomToSpan(int index) {
        DXMapRouteStep step = getStep(index);
        if (step == null) {
            return;
        }
        DXLatLngBounds bounds = step.getLatLngBounds();
        // Invalid or missing bounds, or a step with no map, fall back to the step's own
        // zoomToSpan.
        if (bounds != null && bounds.isValid() && step.mMap != null) {
            step.mMap.flyToBoundary(bounds, "", "");
        } else {
            step.zoomToSpan();
        }
    }

    public void setStartIsIndoor(boolean startIsIndoor) {
        mStartIsIndoor = startIsIndoor;
    }

    public boolean getStartIsIndoor() {
        return mStartIsIndoor;
    }

    public void setEndIsIndoor(boolean endIsIndoor) {
        mEndIsIndoor = endIsIndoor;
    }

    public boolean getEndIsIndoor() {
        return mEndIsIndoor;
    }

    @Override
    public void onMapRouteStepFinished(DXMapRouteStep routeStep) {
        // Without a listener, finishes are ignored, including the last step's.
        if (mRouteListener == null) {
            return;
        }
        mRouteListener.onMapRouteStepFinished(routeStep);
        // Compared by identity with the last step in the list. For an empty list getStep returns
        // null and this never matches. The step's own finish is reported before the route's.
        if (routeStep == getStep(mRouteStepArray.size() - 1)) {
            mRouteListener.OnMapRouteFinished();
        }
    }
}
