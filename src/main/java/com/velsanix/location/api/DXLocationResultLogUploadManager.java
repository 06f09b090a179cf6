package com.velsanix.location.api;

import com.velsanix.location.entity.Beacon;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the latest BLE sightings that go with the location result log.
 */
public class DXLocationResultLogUploadManager {
    /** Sightings kept at most; older ones are dropped. */
    static final int MAX_BLE_LOGS = 200;

    private static DXLocationResultLogUploadManager mInstance;
    private final List<Beacon> mBleLogs = new ArrayList<>();

    public static synchronized DXLocationResultLogUploadManager getInstance() {
        if (mInstance == null) {
            mInstance = new DXLocationResultLogUploadManager();
        }
        return mInstance;
    }

    /**
     * Synchronized so that an add and its trim are never interleaved with another call's.
     */
    public synchronized void setBleLog(Beacon beacon) {
        if (beacon == null) {
            return;
        }
        mBleLogs.add(beacon);
        // Each call adds at most one sighting, so dropping the oldest once keeps the list at
        // MAX_BLE_LOGS; the 201st add drops the first.
        if (mBleLogs.size() > MAX_BLE_LOGS) {
            mBleLogs.remove(0);
        }
    }
}
