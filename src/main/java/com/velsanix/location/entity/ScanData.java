package com.velsanix.location.entity;

import java.util.ArrayList;

/**
 * One WiFi (type 0) or BLE (type 1) scan: its time and the ids with their signal strengths.
 */
public class ScanData {
    public long time_;
    public int type_;
    public ArrayList<ScanPair> scans_;

    public ScanData(long time, int type, ArrayList<ScanPair> scans) {
        time_ = time;
        type_ = type;
        // A null list becomes an empty one, so size() and clear() work on a scan built with null.
        scans_ = scans != null ? scans : new ArrayList<ScanPair>();
    }

    public int size() {
        return scans_.size();
    }

    public void clear() {
        scans_.clear();
    }
}
