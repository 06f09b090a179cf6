/*
 * Takes BLE scan callbacks and hands each result, through a message, to a background looper
 * thread, where it is turned into a BeaconMacRssRecord and put into BeaconManager.
 * initBeaconScanner starts that thread once, guarded by isRun, and the thread itself assigns
 * subHandler, so results that arrive before the handler exists are dropped. Parsing also reports
 * each beacon to the listener registered on DXLocationClient and can log its major and minor
 * values.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velsanix.location.api.DXBeaconDevice;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.utils.ByteUtils;

public class BeaconScanner
{
    public static final String TAG = "BeaconScanner";
    private static BeaconScanner mInstance = null;

    public static BeaconScanner getInstance() {
        if (mInstance == null) {
            mInstance = new BeaconScanner();
        }
        return mInstance;
    }

    /**
     * Forwards every LE scan result to onBLEScan on the thread Bluetooth calls back on.
     */
    public static BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] beacon_req) {
                    onBLEScan(device, rssi, beacon_req);
                }
            };
    /**
     * Set right after the thread starts, not when its handler is ready, so later calls skip
     * starting a second thread.
     */
    static boolean isRun = false;

    // Starts a looper thread whose handler parses scan results and passes them to BeaconManager.
    public static void initBeaconScanner() {
        if (true == isRun) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (subHandler == null) {
                    // The thread needs its own looper before a Handler can be bound to it.
                    Looper.prepare();
                    subHandler = new Handler(Looper.myLooper()) {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Only messages with what 0 are handled; the scan callback sends only
                            // that code.
                            switch (msg.what) {
                                case 0:
                                    Bundle data = msg.getData();
                                    String beaconName = data.getString("beacon_name");
                                    String beaconMac = data.getString("beacon_mac");
                                    int beaconType = data.getInt("type");
                                    int rssi = data.getInt("rssi");
                                    byte[] beaconReq = data
                                            .getByteArray("beacon_req");
                                    // Only the signal strength and raw scan bytes feed the record;
                                    // the device is passed as null.
                                    BeaconMacRssRecord record = BeaconParser.parse(null, rssi, beaconReq, true);
                                    BeaconManager.getInstance().put(record);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };
                    // Blocks this thread, which then handles queued scan messages until its looper
                    // quits.
                    Looper.loop();
                }
            }
        }).start();
        isRun = true;
    }
    /**
     * Assigned on the worker thread, read on the Bluetooth callback thread.
     */
    static Handler subHandler;

    public static void onBLEScan(BluetoothDevice device, int rssi,
                                 byte[] beacon_req) {
        // Cheap after the first call, since isRun makes it return at once.
        initBeaconScanner();
        // Null until the worker thread has built its handler, so the earliest results are
        // discarded.
        if (subHandler != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("beacon_name", device.getName());
            bundle.putString("beacon_mac", device.getAddress());
            bundle.putInt("beacon_type", device.getType());
            bundle.putInt("rssi", rssi);
            bundle.putByteArray("beacon_req", beacon_req);
            message.what = 0;
            message.setData(bundle);
            subHandler.sendMessage(message);
        }
    }

    public static class BeaconParser
    {
        /**
         * Runs on the worker thread, so the listener callback below also arrives there.
         */
        public static BeaconMacRssRecord parse(BluetoothDevice btDevice, int rssi, byte[] scanRecord, boolean desiredMode)
        {
            BeaconMacRssRecord br = null;
            // The record's identifier is the text ByteUtils.byteToHexStr makes from the whole scan
            // record, not the device address.
            String mac = ByteUtils.byteToHexStr(scanRecord);
            br = new BeaconMacRssRecord(mac, rssi);
            DXBeaconDevice dxBeaconDevice = new DXBeaconDevice(mac, rssi);
            if (DXLocationClient.getInstance().mLocationListener != null)
            {
                DXLocationClient.getInstance().mLocationListener.onBeaconDataUpdated(dxBeaconDevice);
            }
            // Logging is switched by DXLocationConfig at run time.
            if(DXLocationConfig.getInstance().mShowLog)
                Log.d("onScanResult",dxBeaconDevice.getMajor() + ";" +dxBeaconDevice.getMinor() + ";" + rssi);

            return br;
        }
    }
}
