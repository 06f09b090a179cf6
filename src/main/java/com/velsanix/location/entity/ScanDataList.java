/*
 * Keeps ScanData entries in two lists, one for BLE and one for Wi-Fi, and prunes both by
 * timestamp.
 */
package com.velsanix.location.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanDataList {

    public List ble_scan_list;
    public List wifi_scan_list;

    public ScanDataList() {
        ble_scan_list = new ArrayList();
        wifi_scan_list = new ArrayList();
    }

    public boolean isEmpty() {
        return (ble_scan_list.isEmpty() && wifi_scan_list.isEmpty());
    }

    /**
     * The cutoff is inclusive: with time 1000, an entry at 1000 is removed and one at 1001 is
     * kept. Iterator.remove allows deletion during the walk, and non-ScanData elements fail the
     * cast.
     */
    public void removeDataBefore(long time) {
        for (Iterator it = ble_scan_list.iterator(); it.hasNext(); ) {
            ScanData entry = (ScanData) it.next();
            if (entry.time_ <= time) {
                it.remove();
            }
        }
        for (Iterator it = wifi_scan_list.iterator(); it.hasNext(); ) {
            ScanData entry = (ScanData) it.next();
            if (entry.time_ <= time) {
                it.remove();
            }
        }
    }

    public void reset() {
        ble_scan_list.clear();
        wifi_scan_list.clear();
    }
}
