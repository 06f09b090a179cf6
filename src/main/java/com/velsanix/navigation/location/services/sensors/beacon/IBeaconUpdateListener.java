/*
 * Declares a callback that receives a list of beacon records.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import java.util.ArrayList;

public interface IBeaconUpdateListener
{
    void onBeaconUpdated(ArrayList<BeaconMacRssRecord> beaconMacRssRecordsList);
}
