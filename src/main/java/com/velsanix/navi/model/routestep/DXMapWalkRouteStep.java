/*
 * Walk legs. Browse creates a walk overlay once, attaches it under a scene node found by name, and
 * highlights it through transparency and z-order. During Initialize, Navigation merges every walk
 * sub-step into a single Mercator polyline and adds a start stop item. On Start it opens the walk
 * navigation control, and its finished flag makes it ignore location updates after Stop. Simulate
 * opens the walk simulation control and marks itself finished on Stop.
 */
package com.velsanix.navi.model.routestep;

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
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXWalkStepDesc;

import java.util.ArrayList;
import java.util.List;

public class DXMapWalkRouteStep {

    public static class Browse extends DXMapRouteStep {

        public DXRouteOverlay mRenderOverlay = null;


        public Browse() {
            mTripMode = DXTripModeType.TripModeTypeWalk;
        }

        @Override
        public void addToMap() {
            DXSceneManager sceneManager =  mMap.getSceneManager();
            DXNaviObjectFactory factory = mNaviFramework.getNaviObjectFactory();
            // The overlay is built lazily, so repeated addToMap calls re-add the same overlay
            // instead of creating new scene children.
            if(mRenderOverlay == null) {
                String uuid = DXSceneUtility.createUUID();
                String text = "walk";
                mRenderOverlay = factory.createWalkRouteOverlay(uuid, text, (DXPathData.DXRouteWalkStep) this.routeData);
                mRenderOverlay.setRouteState(routeData.routeState);
                sceneManager.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sceneManager.getRootNode(), "\u8DEF\u7B97\u7ED3\u679C"), mRenderOverlay);
            }
            mRenderOverlay.addToMap();
        }

        /**
         * Browse Start only zooms to the overlay's span.
         */
        public void Start() {
            if(mRenderOverlay != null) {
                mRenderOverlay.zoomToSpan();
            }
        }

        @Override
        public DXLatLngBounds getLatLngBounds() {
            return mRenderOverlay.getLatLngBounds();
        }

        @Override
        public void removeFromMap() {
            if (mRenderOverlay != null){
                mRenderOverlay.removeFromMap();
            }
        }

        public void setHighlight(final boolean isHighlight) {
            super.setHighlight(isHighlight);
            if(mRenderOverlay == null) {
                return;
            }
            // A highlighted step is fully opaque at z 1000 so it draws above the others; otherwise
            // it is half transparent at z 5.
            if(isHighlight) {
                mRenderOverlay.setTransparency(1.0f);
                mRenderOverlay.setZIndex(1000.0f);
            } else {
                mRenderOverlay.setTransparency(0.5f);
                mRenderOverlay.setZIndex(5.0f);
            }
        }

    }

    public static class Navigation extends DXMapRouteStep {

        public Navigation() {
            mTripMode = DXTripModeType.TripModeTypeWalk;
        }

        @Override
        public void Initialize(DXNaviFramework framework) {
            // The base fields are set before the polyline is built; routeData must already be a
            // DXRouteWalkStep, or the cast throws.
            super.Initialize(framework);
            this.generatePolylines();
        }

        @Override
        public void addToMap() {

        }

        @Override
        public void Start() {
            // The flag is reset before the null check, so a restarted step accepts location
            // updates again even when it has no route data.
            this.mIsFinished = false;
            if(this.routeData == null) {
                return;
            }
            DXCommandArgument cmd = createCommand("");
            cmd.funcName = "startNavigation";
            this.mMapViewFragment.activeViewControl("NaviUIWalkNavi",cmd);

        }

        @Override
        public void Stop() {
            mIsFinished = true;
        }

        /**
         * Unlike the subway version, the points of all sub-steps are joined into one polyline.
         * Example: sub-steps with 3 and 4 points give a single 7-point polyline.
         */
        public void generatePolylines() {
            DXPathData.DXRouteWalkStep walkRouteStep = (DXPathData.DXRouteWalkStep)this.routeData;
            List<DXWalkStepDesc> steps = walkRouteStep.mWalkPath.getSteps();

            ArrayList<Vector2d> pointList = new ArrayList<Vector2d>();
            for(int i = 0; i < steps.size(); ++i) {

                List<DXLatLng> polyline = steps.get(i).getPolyline();
                for(int j = 0; j < polyline.size(); ++j) {
                    DXLatLng point = polyline.get(j);
                    Vector2d mercator = MathUtils.wgsToMercator(point.getLongitude(), point.getLatitude());
                    pointList.add(mercator);
                }

                // Only the first sub-step, if it has points, yields a stop item, placed at its
                // first point with mUDis 0.0. If the first sub-step is empty, no stop is added
                // even when later sub-steps have points.
                if(i == 0 && !polyline.isEmpty()) {
                    DXMapRouteStep.DXStopItem dxStopItem = new DXMapRouteStep.DXStopItem();
                    DXLatLng dxLatlngCenter = polyline.get(0);
                    dxStopItem.mStopName = "\u8D77\u70B9";
                    dxStopItem.mIsArrivalStation = false;
                    dxStopItem.mId = "";
                    // Raw longitude and latitude are stored here, not Mercator values.
                    dxStopItem.mLocation = new Vector2d(dxLatlngCenter.getLongitude(),  dxLatlngCenter.getLatitude());
                    dxStopItem.mUDis = 0.0;
                    this.mStops.add(dxStopItem);
                }

            }

            // The polyline is added even when pointList is empty, so each call appends exactly one
            // entry, and calling Initialize again appends another.
            DXPolyline2d polyline2d = new DXPolyline2d(pointList);
            mPolylines.add(polyline2d);
        }

        @Override
        public void processLocationChanged(DXLocation location) {
            // After Stop, updates are ignored until Start clears the flag.
            if (mIsFinished) {
                return;
            }
            super.processLocationChanged(location);
            // Skipped if mBDID is null.
            if (location.mBDID != null) {
                location.mBDID.length();
            }
        }

        @Override
        public void removeFromMap() {

        }
    }

    public static class Simulate extends DXMapRouteStep {

        public Simulate() {
            mTripMode = DXTripModeType.TripModeTypeWalk;
        }

        @Override
        public void Start() {
            if(this.routeData == null) {
                return;
            }

            DXCommandArgument cmd = this.createCommand("");
            cmd.funcName = "startSimulate";

            this.mMapViewFragment.activeViewControl("NaviUIWalkSim", cmd);
        }

        @Override
        public void Stop() {
            mIsFinished = true;
        }

    }
}
