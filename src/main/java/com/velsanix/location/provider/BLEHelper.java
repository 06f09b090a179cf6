/*
 * Answers three separate questions from the given context: whether the device has the BLE hardware
 * feature, whether its Bluetooth adapter is on, and whether the scan permissions for the running
 * Android version are granted.
 */
package com.velsanix.location.provider;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the device has BLE, whether it is on, and whether the app may scan.
 */
public class BLEHelper {
    private final Context mContext;

    public BLEHelper(Context context) {
        mContext = context;
    }

    public boolean hasBluetooth() {
        // A null context reports no Bluetooth instead of failing. The other methods assume a
        // non-null context.
        return mContext != null && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled() {
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // No Bluetooth service or no adapter counts as off.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** BLUETOOTH_SCAN on Android 12 and later, BLUETOOTH and BLUETOOTH_ADMIN before. */
    public boolean checkPermissions() {
        // VERSION_CODES.S is API level 31.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(Manifest.permission.BLUETOOTH_SCAN);
        }
        return granted(Manifest.permission.BLUETOOTH) && granted(Manifest.permission.BLUETOOTH_ADMIN);
    }

    private boolean granted(String permission) {
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
