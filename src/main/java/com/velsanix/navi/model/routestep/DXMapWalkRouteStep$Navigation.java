package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.math.DXPolyline2d;
import com.velsanix.foundation.math.MathUtils;
import com.velsanix.foundation.math.Vector2d;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXWalkStepDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * Walk step for live navigation; all walk segments are merged into one polyline.
 */
public class DXMapWalkRouteStep$Navigation extends DXMapRouteStep {

    public DXMapWalkRouteStep$Navigation() {
        mTripMode = DXTripModeType.TripModeTypeWalk;
    }

    @Override
    public void Initialize(DXNaviFramework framework) {
        super.Initialize(framework);
        this.generatePolylines();
    }

    @Override
    public void addToMap() {

    }

    @Override
    public void Start() {
        // Cleared before the null check so a restart always reopens the step.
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
     * Joins every segment's points into a single polyline, so mPolylines gets one entry; the first
     * segment must have at least one point.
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

            // Only the first segment's first point is added as a stop, the start point.
            if(i == 0 && !polyline.isEmpty()) {
                DXMapRouteStep.DXStopItem dxStopItem = new DXMapRouteStep.DXStopItem();
                DXLatLng dxLatlngCenter = polyline.get(0);
                dxStopItem.mStopName = "\u8D77\u70B9";
                dxStopItem.mIsArrivalStation = false;
                dxStopItem.mId = "";
                dxStopItem.mLocation = new Vector2d(dxLatlngCenter.getLongitude(),  dxLatlngCenter.getLatitude());
                dxStopItem.mUDis = 0.0;
                this.mStops.add(dxStopItem);
            }

        }

        DXPolyline2d polyline2d = new DXPolyline2d(pointList);
        mPolylines.add(polyline2d);
    }

    @Override
    public void processLocationChanged(DXLocation location) {
        // Updates are dropped after Stop until Start runs again.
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
