/*
 * Callback interface through which location code pushes position fixes, beacon signal records,
 * simulated sensor scans and location state changes.
 */
package com.velsanix.navigation.location.common;

import com.velsanix.navigation.location.services.sensors.beacon.BeaconMacRssRecord;

public interface ILocationUpdatedEventsListener
{
    //位置更新
    void onLocationUpdated(PositionResult position);
    //Beacon信号更新
    void onBeaconDataUpdated(BeaconMacRssRecord beaconRecord);

    //simulate data updated
    void onSimulateDataUpdated(SensorScanData data);
    //定位状态更新
    void onLocationStateUpdated(int state);

}
