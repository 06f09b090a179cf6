/*
 * Declares entry points for scan records, GPS fixes and a building-decided signal, plus a public
 * field for the last GPS location.
 */
package com.velsanix.location.algrithm;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

public class DXBuildingDeterminePreLocation{
    public DXLocation mLastGPSLocation;
    public void onWifiScanUpdate(BeaconMacRssRecord record){

    }
    public void onGPSUpdate(DXLocation gpsLoc){

    }
    public void sendBuildingDecided(){

    }
}
