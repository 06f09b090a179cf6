/*
 * Subway legs, with one class for each mode. Browse builds a subway overlay once from the step
 * data, attaches it under a scene node found by name, and shows or hides it to follow the
 * highlight. Navigation turns each bus line of the step into a Mercator polyline with projected
 * stops during Initialize, and its Start hands the parent route and this step to the subway
 * navigation view control. Simulate makes the same handoff to the simulation control and takes
 * smoothing callbacks. routeData must be a DXRouteSubwayStep for Browse and a DXRouteBusStep for
 * Navigation, or the casts throw.
 */
package com.velsanix.navi.model.routestep;

import android.widget.Toast;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.MathUtils;
import com.velsanix.foundation.math.Vector2d;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.overlay.DXDualMapRouteOverlay;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.overlay.DXRouteSmoothListener;
import com.velsanix.navi.model.path.DXPathData;

import java.util.ArrayList;
import java.util.List;

public class DXMapSubwayRouteStep {

    public static class Browse extends DXMapRouteStep {

        public DXRouteOverlay mRenderOverlay = null;

        public Browse() {
            mTripMode = DXTripModeType.TripModeTypeSubway;
        }

        @Override
        public void addToMap() {
            DXSceneManager sceneManager =  mMap.getSceneManager();
            DXNaviObjectFactory factory = mNaviFramework.getNaviObjectFactory();
            // The overlay is built lazily, so repeated addToMap calls reuse it and only re-add it
            // to the map instead of adding more scene children.
            if(mRenderOverlay == null) {
                String uuid = DXSceneUtility.createUUID();
                String text = "subway";
                mRenderOverlay = factory.createSubwayRouteOverlay(uuid, text, (DXPathData.DXRouteSubwayStep) this.routeData);
                // The route state is copied before the overlay is attached, so it first appears in
                // the data's state.
                mRenderOverlay.setRouteState(routeData.routeState);
                sceneManager.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sceneManager.getRootNode(), "\u8DEF\u7B97\u7ED3\u679C"), mRenderOverlay);
            }
            mRenderOverlay.addToMap();
        }

        /**
         * Reads bounds from the built overlay rather than from routeData as the base does.
         */
        public DXLatLngBounds getLatLngBounds() {
            return mRenderOverlay.getLatLngBounds();
        }

        /**
         * In browse mode, Start only zooms to the overlay's span and launches no view control.
         */
        public void Start() {
            if(mRenderOverlay != null) {
                mRenderOverlay.zoomToSpan();
            }
        }

        @Override
        public void removeFromMap() {
            if (mRenderOverlay != null){
                mRenderOverlay.removeFromMap();
            }
        }

        public void setHighlight(final boolean isHighlight) {
            // The base flag is updated first, so mIsHighlight follows the request even before the
            // overlay exists.
            super.setHighlight(isHighlight);
            if(mRenderOverlay == null) {
                return;
            }
            if(isHighlight) {
                mRenderOverlay.setVisible(true);
            } else {
                mRenderOverlay.setVisible(false);
            }
        }

    }

    public static class Navigation extends DXMapRouteStep {
        public DXDualMapRouteOverlay mRenderOverlay = null;

        public boolean isFinalBusStep = false;

        DXPathData.DXBusStationItem mCurrentStop = null;

        DXPathData.DXBusStationItem transferStop = null;

        public Navigation() {
            mTripMode = DXTripModeType.TripModeTypeSubway;
        }

        @Override
        public void addToMap() {
        }

        @Override
        public void removeFromMap() {
            if (mRenderOverlay != null){
                mRenderOverlay.removeFromMap();
            }
        }

        @Override
        public void Initialize(DXNaviFramework framework) {
            // The base Initialize runs first to set the framework fields; generatePolylines then
            // needs routeData to be assigned already, because it casts and dereferences it.
            super.Initialize(framework);
            this.generatePolylines();
        }

        @Override
        public void Start() {
            if(this.routeData == null) {
                return;
            }

            DXCommandArgument cmd = createCommand("");
            cmd.funcName = "startNavigation";
            // The view control receives both the parent route and this step as parameters.
            cmd.setParam("route", mParentRoute);
            cmd.setParam("routeStep",this);
            this.mMapViewFragment.activeViewControl("NaviUISubwayNavi",cmd);
        }

        @Override
        public void Stop() {
            // Stop only marks the step finished; nothing is removed from the map.
            mIsFinished = true;
        }

        /**
         * Each bus step whose line has at least two points adds one projected polyline and then
         * one stop item per station on that line. Example: if the steps have lines of 3 points, no
         * line, and 1 point, this adds one polyline, and only the first line's stations become
         * stops.
         */
        public void generatePolylines() {
            List<DXPathData.DXBusStep> busStepList = ((DXPathData.DXRouteBusStep) this.routeData).mBusPath.getSteps();
            for(int i = 0; i < busStepList.size(); ++i) {
                DXPathData.DXBusStep busLineItem = busStepList.get(i);
                DXPathData.DXRouteBusLineItem busLine = busLineItem.getBusLine();
                // Steps without a bus line add neither a polyline nor stops.
                if(busLine == null) continue;

                List<DXLatLng> polyline = busLine.getPolyline();
                // Fewer than two points cannot form a segment, so both the line and its stations
                // are skipped.
                if(polyline.size() < 2) continue;

                ArrayList<Vector2d> pointList = new ArrayList<Vector2d>();
                for(int j = 0; j < polyline.size(); ++j) {
                    DXLatLng point = polyline.get(j);
                    Vector2d mercator = MathUtils.wgsToMercator(point.getLongitude(), point.getLatitude());
                    pointList.add(mercator);
                }
                DXPolyline2d polyline2d = new DXPolyline2d(pointList);
                mPolylines.add(polyline2d);

                for(int j = 0; j < busLine.mStops.size(); ++j) {
                    DXPathData.DXBusStationItem stationItem = busLine.mStops.get(j);
                    DXMapRouteStep.DXStopItem dxStopItem = new DXMapRouteStep.DXStopItem();
                    dxStopItem.mStopName = stationItem.mBusStationName;
                    dxStopItem.mIsArrivalStation = stationItem.mIsArrivalStation;
                    dxStopItem.mId = stationItem.mId;
                    // The stop location keeps raw longitude as x and latitude as y; it is
                    // projected to Mercator only for the nearest-point search below.
                    dxStopItem.mLocation = new Vector2d(stationItem.mLocation.getLongitude(),  stationItem.mLocation.getLatitude());

                    DXPolyline2d.PointToPolylineArrayResult result = new DXPolyline2d.PointToPolylineArrayResult();
                    // The search result's minUdis becomes the stop's mUDis on this polyline.
                    DXPolyline2d.getNearestPositionToPolyline(result, polyline2d, i, MathUtils.wgsToMercator(dxStopItem.mLocation));
                    dxStopItem.mUDis = result.minUdis;
                    this.mStops.add(dxStopItem);
                }
            }
        }

        @Override
        public void processLocationChanged(DXLocation location) {

        }
    }

    /**
     * Receives route smoothing callbacks during simulation in addition to launching the simulation
     * view.
     */
    public static class Simulate extends DXMapRouteStep implements DXRouteSmoothListener {
        public DXDualMapRouteOverlay mRenderOverlay = null;

        public boolean isFinalBusStep = false;

        DXPathData.DXBusStationItem transferStop = null;

        DXPathData.DXBusStationItem mCurrentStop = null;

        Toast toast;

        public Simulate() {
            mTripMode = DXTripModeType.TripModeTypeSubway;
        }

        @Override
        public void addToMap() {
        }

        @Override
        public void zoomToSpan() {
            if (mRenderOverlay != null){
                mRenderOverlay.zoomToSpan();
            }
        }

        @Override
        public void Start() {
            // Without route data, no simulation view is launched.
            if(this.routeData == null)
                return;

            DXCommandArgument cmd = createCommand("");
            cmd.funcName = "startSimulate";
            cmd.setParam("route", mParentRoute);
            cmd.setParam("routeStep", this);
            // The subway simulation control receives the parent route and this step, just as
            // navigation does.
            this.mMapViewFragment.activeViewControl("NaviUISubwaySim", cmd);
        }

        @Override
        public void Stop() {
        }

        @Override
        public void OnSmoothMoved(DXLatLng point) {

        }

        @Override
        public void OnSmoothFinished() {
            mMap.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void OnStationChanged(DXPathData.DXBusStationItem stationItem) {

        }

        @Override
        public void OnCurrentRouteUpdated(String name) {

        }
    }
}
