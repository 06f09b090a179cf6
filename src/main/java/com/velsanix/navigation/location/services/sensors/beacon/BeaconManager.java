/*
 * Starts and stops BLE scanning on the Bluetooth adapter with BeaconScanner's callback, and
 * receives the parsed records through put. Each record goes straight to LocationManager's listener
 * and into a shared buffer. The buffer is handed to LocalizationHandler as one batch once enough
 * time has passed since the last batch or it holds enough records. initialize must run before
 * start and stop, which return 1 while there is no adapter.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velsanix.navigation.location.common.ILocationUpdatedEventsListener;
import com.velsanix.navigation.location.sdk.LocationManager;
import com.velsanix.navigation.location.services.Config;
import com.velsanix.navigation.location.services.main.offline.LocalizationHandler;
import com.velsanix.navigation.location.services.sensors.common.ISensorManager;

import java.util.ArrayList;

/**
 * The BLE beacon sensor of LocationManager: scans through BeaconScanner, collects the parsed
 * records and hands them to the localization engine at most every
 * Config.LocationEvaluationTimeIntervals ms (up to Config.BeaconMaximumCountPerPositionRequest),
 * and each record to LocationManager's listener.
 */
public class BeaconManager implements ISensorManager {
    public static final String TAG = "BeaconManager";
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static BeaconManager mInstance = null;

    BluetoothAdapter mAdapter;
    final ArrayList<BeaconMacRssRecord> mRecords = new ArrayList<>();
    /**
     * mTime of the record that closed the last batch. Since it starts at 0, the first record
     * flushes at once if its mTime already reaches the interval.
     */
    long mLastPutTime = 0;

    public static synchronized BeaconManager getInstance() {
        if (mInstance == null) {
            mInstance = new BeaconManager();
        }
        return mInstance;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int initialize(Context context) {
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = bm == null ? null : bm.getAdapter();
        // 0 means an adapter was found; 1 means the device has no Bluetooth service or adapter.
        return mAdapter == null ? 1 : 0;
    }

    @Override
    public boolean isDeviceSupport(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isMandatoryDevice() {
        return Config.IsBLESensorMandatory;
    }

    @Override
    public int start() {
        if (mAdapter == null) {
            return 1;
        }
        try {
            BeaconScanner.initBeaconScanner();
            return mAdapter.startLeScan(BeaconScanner.mLeScanCallback) ? 0 : 1;
        } catch (SecurityException e) {
            Log.w(TAG, e);
            return 1;
        }
    }

    @Override
    public int stop() {
        if (mAdapter == null) {
            return 1;
        }
        try {
            mAdapter.stopLeScan(BeaconScanner.mLeScanCallback);
        } catch (SecurityException e) {
            Log.w(TAG, e);
        }
        return 0;
    }

    public void put(BeaconMacRssRecord record) {
        ILocationUpdatedEventsListener listener = LocationManager.getInstance().mLocationUpdatedEventsListener;
        if (listener != null) {
            listener.onBeaconDataUpdated(record);
        }
        ArrayList<BeaconMacRssRecord> batch = null;
        synchronized (mRecords) {
            mRecords.add(record);
            // With an interval of 1000 and mLastPutTime 5000, a record at 5600 is only buffered
            // unless the count limit is reached. A record at 6000 flushes the whole buffer and
            // becomes the new mark.
            if (record.mTime - mLastPutTime >= Config.LocationEvaluationTimeIntervals
                    || mRecords.size() >= Config.BeaconMaximumCountPerPositionRequest) {
                // Copying and clearing under the lock puts each record in exactly one batch when
                // puts overlap; the engine call runs after the lock is released.
                batch = new ArrayList<>(mRecords);
                mRecords.clear();
                mLastPutTime = record.mTime;
            }
        }
        if (batch != null) {
            LocalizationHandler.putBeaconScanData(batch, LocalizationHandler.BEACON_TYPE);
        }
    }
}
