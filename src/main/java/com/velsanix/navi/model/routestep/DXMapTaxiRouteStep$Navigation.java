package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

public class DXMapTaxiRouteStep$Navigation extends DXMapRouteStep {

    public DXMapTaxiRouteStep$Navigation() {
        mTripMode = DXTripModeType.TripModeTypeTaxi;
    }

    //重写Start函数
    @Override
    public void Start() {
        if (this.routeData == null) {
            return;
        }
        DXCommandArgument cmd = this.createCommand("");
        cmd.funcName = "startNavigation";
        this.mMapViewFragment.activeViewControl("NaviUITaxiNavi", cmd);
    }
}
