package com.velsanix.navigation.location.common;

/**
 * A recorded WiFi scan (record type 0): the raw scan text of the log.
 */
public class WifiScanData extends SensorScanData {
    /**
     * Empty, not null, until a scan line is set.
     */
    public String rawData = "";
}
