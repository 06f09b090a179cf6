/*
 * Runs periodic WiFi scanning as a singleton. init stores the WifiManager, and init must come
 * before start, which does nothing while the manager is null. start registers a scan-results
 * receiver and posts mScanRunnable on the main looper; the runnable requests a scan and reposts
 * itself every SCAN_INTERVAL ms. Each broadcast copies the latest results into mScanResultQueue
 * along with mOutterHandlers. mIsListening gates both the runnable and the receiver.
 */
package com.velsanix.location.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.velsanix.location.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi scan provider: asks for a scan every few seconds and reports the scans, averaged per BSSID
 * by ScanResultQueue, as 1201 with a ScanData.
 */
public class WifiProvider extends IProvider {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile WifiProvider instance;

    /** Time between two scan requests, ms. */
    static final int SCAN_INTERVAL = 3000;

    WifiManager mWifiManager;
    final ScanResultQueue mScanResultQueue = new ScanResultQueue();
    /**
     * Scan requests and their reposting run on the main thread.
     */
    final Handler mScanHandler = new Handler(Looper.getMainLooper());

    protected WifiProvider() {
    }

    public static WifiProvider getInstance() {
        if (instance == null) {
            synchronized (WifiProvider.class) {
                if (instance == null) {
                    instance = new WifiProvider();
                }
            }
        }
        return instance;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    @Override
    public synchronized int init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("WifiProvider context can not be initialized with null");
        }
        mContext = context;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return 0;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onScanResults();
        }
    };

    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            // A run that was already queued when stop cleared the flag ends here without scanning
            // or reposting.
            if (!mIsListening) {
                return;
            }
            try {
                mWifiManager.startScan();
            } catch (SecurityException e) {
                LogUtils.log(e);
            }
            // The runnable reposts even when startScan threw, so requests repeat every 3000 ms
            // until stop.
            mScanHandler.postDelayed(this, SCAN_INTERVAL);
        }
    };

    void onScanResults() {
        if (!mIsListening) {
            return;
        }
        try {
            List<ScanResult> results = mWifiManager.getScanResults();
            // A null answer becomes an empty list, so pushScanResult always gets a non-null list
            // of its own.
            mScanResultQueue.pushScanResult(System.currentTimeMillis(),
                    results == null ? new ArrayList<ScanResult>() : new ArrayList<>(results), mOutterHandlers);
        } catch (SecurityException e) {
            LogUtils.log(e);
        }
    }

    @Override
    public int start() {
        if (mIsListening || mWifiManager == null) {
            return 0;
        }
        // The flag is set before posting, so the first run passes its check.
        mIsListening = true;
        mContext.registerReceiver(mReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mScanHandler.post(mScanRunnable);
        return 0;
    }

    @Override
    public boolean stop() {
        if (mIsListening) {
            mIsListening = false;
            mScanHandler.removeCallbacks(mScanRunnable);
            // Unregistering only inside the guard avoids the IllegalArgumentException Android
            // throws for a receiver that is not registered.
            mContext.unregisterReceiver(mReceiver);
            mScanResultQueue.reset();
        }
        return true;
    }
}
