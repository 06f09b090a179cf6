package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.MathUtils;
import com.velsanix.foundation.math.Vector2d;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.overlay.DXDualMapRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;

import java.util.ArrayList;
import java.util.List;

/**
 * Subway step for live navigation; the UI view control drives it, and location updates are ignored
 * here.
 */
public class DXMapSubwayRouteStep$Navigation extends DXMapRouteStep {
    public DXDualMapRouteOverlay mRenderOverlay = null;

    public boolean isFinalBusStep = false;

    DXPathData.DXBusStationItem mCurrentStop = null;

    DXPathData.DXBusStationItem transferStop = null;

    public DXMapSubwayRouteStep$Navigation() {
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

    /**
     * Polylines and stops are built here, so routeData must be set before Initialize or the cast
     * below fails.
     */
    @Override
    public void Initialize(DXNaviFramework framework) {
        super.Initialize(framework);
        this.generatePolylines();
    }

    @Override
    public void Start() {
        if(this.routeData == null) {
            return;
        }

        // Passes the route and this step so the subway navigation view can read stops and
        // polylines.
        DXCommandArgument cmd = createCommand("");
        cmd.funcName = "startNavigation";
        cmd.setParam("route", mParentRoute);
        cmd.setParam("routeStep",this);
        this.mMapViewFragment.activeViewControl("NaviUISubwayNavi",cmd);
    }

    @Override
    public void Stop() {
        mIsFinished = true;
    }

    /**
     * Builds one Mercator polyline per bus line with at least two points, skipping walking
     * segments without a line, and attaches that line's stops.
     */
    public void generatePolylines() {
        List<DXPathData.DXBusStep> busStepList = ((DXPathData.DXRouteBusStep) this.routeData).mBusPath.getSteps();
        for(int i = 0; i < busStepList.size(); ++i) {
            DXPathData.DXBusStep busLineItem = busStepList.get(i);
            DXPathData.DXRouteBusLineItem busLine = busLineItem.getBusLine();
            if(busLine == null) continue;

            List<DXLatLng> polyline = busLine.getPolyline();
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
                // Location is stored as longitude, latitude in degrees and only projected when
                // measuring.
                dxStopItem.mLocation = new Vector2d(stationItem.mLocation.getLongitude(),  stationItem.mLocation.getLatitude());

                DXPolyline2d.PointToPolylineArrayResult result = new DXPolyline2d.PointToPolylineArrayResult();
                // The step index i, not the polyline's index in mPolylines, is passed, so indices
                // differ once any step is skipped.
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
