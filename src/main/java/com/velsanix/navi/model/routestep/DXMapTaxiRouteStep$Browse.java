package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXTripModeType;

/**
 * Taxi preview reuses drive preview rendering and only changes the trip mode.
 */
public class DXMapTaxiRouteStep$Browse extends DXMapDriveRouteStep.Browse {
    public DXMapTaxiRouteStep$Browse() {
        mTripMode = DXTripModeType.TripModeTypeTaxi;
    }
}
