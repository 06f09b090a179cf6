package com.velsanix.location.entity;

/**
 * One iBeacon sighting: UUID (hex), major, minor, transmit power, RSSI, device MAC and time.
 */
public class Beacon {
    public String uuid = "";
    public int major;
    public int minor;
    public int txPower;
    public int rssi;
    public String mac = "";
    public long time;

    @Override
    public String toString() {
        // A comma-separated line without txPower, in the order uuid, major, minor, rssi, mac,
        // time.
        return uuid + "," + major + "," + minor + "," + rssi + "," + mac + "," + time;
    }
}
