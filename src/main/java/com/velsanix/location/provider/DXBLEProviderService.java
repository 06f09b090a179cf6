/*
 * Keeps a BLE scan running under a foreground notification. onStartCommand shows a low-importance
 * notification, promotes the service, and starts a legacy LE scan that feeds DXBLEProvider's
 * leScanCallback. onDestroy stops that scan with the same callback on the adapter stored in
 * mAdapter. The service is started rather than bound, and it asks to be restarted when it is
 * killed.
 */
package com.velsanix.location.provider;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velsanix.location.utils.LogUtils;

/**
 * Foreground service that keeps the BLE scan of DXBLEProvider running while the app is in the
 * background (AppConfig.mEnableBackgroundScan); results go to the provider's scan callback.
 */
public class DXBLEProviderService extends Service {
    static final String CHANNEL_ID = "dx_ble_scan";
    static final int NOTIFICATION_ID = 0x0B1E;

    BluetoothAdapter mAdapter;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Indoor location", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle("Indoor location")
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // This is kept so onDestroy stops the scan on the same adapter; it stays null without a
        // Bluetooth manager, and then no scan is started or stopped.
        mAdapter = bm == null ? null : bm.getAdapter();
        DXBLEProvider provider = DXBLEProvider.getInstance();
        try {
            if (mAdapter != null && provider.leScanCallback != null) {
                mAdapter.startLeScan(provider.leScanCallback);
            }
        } catch (SecurityException e) {
            // Scanning without Bluetooth permission throws SecurityException; the error is logged
            // and the service stays in the foreground with no scan.
            LogUtils.log(e);
        }
        // After a kill the system recreates the service and calls this method again, possibly with
        // a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        DXBLEProvider provider = DXBLEProvider.getInstance();
        try {
            if (mAdapter != null && provider.leScanCallback != null) {
                mAdapter.stopLeScan(provider.leScanCallback);
            }
        } catch (SecurityException e) {
            LogUtils.log(e);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
