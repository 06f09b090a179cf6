package com.velsanix.location.api;

import com.velsanix.foundation.entity.DXLocation;

/**
 * What a location client tells the app: start result, positions, the sensor data it hands to the
 * map, beacons seen, and regions entered or left.
 */
public interface DXLocationListener {
    void onStartLocationSuccessful();

    /** Start failed: 1 no location permission, 2 GPS off, 6 no Bluetooth permission, 7 Bluetooth off, or a 5xx code. */
    void onStartLocationFailed(int errorCode);

    void onLocationChanged(DXLocation location);

    boolean onCreate();

    void onBeaconDataUpdated(DXBeaconDevice beaconDevice);

    /** Sensor data (JSON) for the map, which computes the position from it. */
    void onSensorDataUpdated(String data);

    void onDidEnterRegion(String regionID);

    void onDidExitRegion(String regionID);
}
