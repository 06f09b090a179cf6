/*
 * Taxi legs. Browse reuses the drive-route browse behaviour with only the trip mode changed.
 * Navigation and simulation each open their own taxi view control on Start, pass no route or step
 * parameters, and do nothing when routeData is null.
 */
package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

public class DXMapTaxiRouteStep {

    /**
     * All drawing, bounds and highlight behaviour is inherited from the drive browse step; only
     * the trip mode differs.
     */
    public static class Browse extends DXMapDriveRouteStep.Browse {
        public Browse() {
            mTripMode = DXTripModeType.TripModeTypeTaxi;
        }
    }

    public static class Navigation extends DXMapRouteStep {

        public Navigation() {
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
            // Unlike the subway steps, the command carries only funcName, with no route or step
            // parameters.
            this.mMapViewFragment.activeViewControl("NaviUITaxiNavi", cmd);
        }
    }

    public static class Simulate extends DXMapRouteStep {

        public Simulate() {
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
            // The simulation control gets the same bare command with a different funcName.
            this.mMapViewFragment.activeViewControl("NaviUITaxiSim", cmd);
        }
    }
}
