package com.velsanix.navigation.location.common;

/**
 * One recorded sensor sample of a replayed log: its record type, time and values.
 */
public class SensorScanData {
    /**
     * Record type of the log; 0 marks a WiFi scan (WifiScanData).
     */
    public int type;
    public long datetime;
    public float[] values;
}
