package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

/**
 * Walk simulation; Stop only marks the step finished.
 */
public class DXMapWalkRouteStep$Simulate extends DXMapRouteStep {

    public DXMapWalkRouteStep$Simulate() {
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
