/*
 * One scanned transmitter ID paired with its signal strength.
 */
package com.velsanix.location.entity;

import android.net.wifi.ScanResult;

public class ScanPair {
	/**
	 * Stores the ID unchanged, so mSsid stays empty and frequency stays 0.
	 */
	public ScanPair(String bssid, int rssi) {
		mID = bssid;
		mRSSI = rssi;
	}
	/**
	 * Normalizes the BSSID, so "0a:1b:2c:3d:4e:5f" becomes "0A_1B_2C_3D_4E_5F".
	 */
	public ScanPair(ScanResult scanResult) {
		mID = scanResult.BSSID;
		mID = mID.replace(':', '_');
		mID = mID.toUpperCase();
		mRSSI = scanResult.level;
        mSsid = scanResult.SSID;
        frequency = scanResult.frequency;
	}
    public int frequency;
	public String mID = "";
    public String mSsid = "";
	public int mRSSI;
}
