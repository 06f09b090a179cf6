package com.autonavi.indoor.location;

import android.util.Log;

import com.autonavi.indoor.entity.WorldPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AutoNavi (AMap) indoor location SDK's JNIWrapper (com.autonavi.indoor, not
 * served), the entry to its native WiFi-fingerprint locating engine. There is no such engine here:
 * fingerprints and their version records are kept in memory for this run, and the engine never
 * finds a position.
 */
public class JNIWrapper {

    private static final String TAG = "JNIWrapper";
    /** The layer of a result without a position. */
    private static final int NO_LAYER = -100;

    private static final Map<String, byte[]> fingers = new HashMap<>();
    private static final Map<String, byte[]> fingerVersions = new HashMap<>();

    public static synchronized void startJni(String sqlitePath, boolean locating) {
        Log.i(TAG, "no native locating engine here; fingerprints of " + sqlitePath + " stay in memory");
    }

    /** The engine stops; what it kept stays for the next start. */
    public static void stopJni(boolean locating) {
    }

    public static void jniLocSetScene(int algo) {
    }

    public static void jniLocStart(String projectId, int sensorType, boolean restart) {
    }

    public static void jniLocUpdateStep(int step, double angle) {
    }

    public static void jniLocUpdateScan(String scan) {
    }

    /** The engine's latest position; without the engine, a result on no layer. */
    public static WorldPoint jniLocGetLocationResult() {
        WorldPoint point = new WorldPoint();
        point.layerId = NO_LAYER;
        return point;
    }

    /** Keeps the fingerprints of a building (type 1 BLE, 2 WiFi); 0 when kept. */
    public static synchronized int jniSaveFinger(int type, String buildingId, String mac, byte[] data) {
        if (data == null) {
            return -1;
        }
        fingers.put(type + "/" + buildingId + "/" + mac, data.clone());
        return 0;
    }

    /** Keeps the version record of a building's fingerprints; 0 when kept. */
    public static synchronized int jniSaveFingerVersion(int type, String buildingId, byte[] version) {
        if (version == null) {
            return -1;
        }
        fingerVersions.put(type + "/" + buildingId, version.clone());
        return 0;
    }

    /** The version record kept for a building's fingerprints, empty when there is none. */
    public static synchronized byte[] jniLoadFingerVersion(int type, String buildingId) {
        byte[] version = fingerVersions.get(type + "/" + buildingId);
        return version == null ? new byte[0] : version.clone();
    }
}
