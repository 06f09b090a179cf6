package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

public class DXMapTaxiRouteStep$Simulate extends DXMapRouteStep {

    public DXMapTaxiRouteStep$Simulate() {
        mTripMode = DXTripModeType.TripModeTypeTaxi;
    }

    //重写Start函数
    @Override
    public void Start() {
        if (this.routeData == null) {
            return;
        }
        DXCommandArgument cmd = this.createCommand("");
        cmd.funcName = "startSimulate";
        this.mMapViewFragment.activeViewControl("NaviUITaxiSim", cmd);
    }
}
