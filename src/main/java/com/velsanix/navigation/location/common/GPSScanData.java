package com.velsanix.navigation.location.common;

/**
 * A recorded GPS fix (record type 7): values are latitude, longitude, accuracy.
 */
public class GPSScanData extends SensorScanData {
    public int locationType;
}
