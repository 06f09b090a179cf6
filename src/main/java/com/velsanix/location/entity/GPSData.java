/*
 * Mutable holder for one GPS fix: time, longitude, latitude, altitude and accuracy, plus a
 * location type that defaults to 0 and a city code. The five fix values come from the constructor
 * or setValue.
 */
package com.velsanix.location.entity;

public class GPSData {
    public GPSData() {
    }

    public GPSData(long timestamp, double longitude, double latitude, double altitude, double accuracy) {
        mTimeStamp = timestamp;
        mLongitude = longitude;
        mLatitude = latitude;
        mAltitude = altitude;
        mAccuracy = accuracy;
    }

    /**
     * Overwrites the five fix values only; mGPSLocationType and cityCode keep their current
     * values.
     */
    public void setValue(long timestamp, double longitude, double latitude, double altitude, double accuracy) {
        mTimeStamp = timestamp;
        mLongitude = longitude;
        mLatitude = latitude;
        mAltitude = altitude;
        mAccuracy = accuracy;
    }

    /**
     * Uses the default locale and six decimals per %f; if formatting throws, the trace is printed
     * and an empty string is returned.
     */
    @Override
    public String toString() {
        String string = "";
        try {
            string = String.format("Time=%d, lng=%f, lat=%f, alt=%f, acc=%f",
                    mTimeStamp,
                    mLongitude,
                    mLatitude,
                    mAltitude,
                    mAccuracy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    public double mAccuracy;
    public double mAltitude;
    public int    mGPSLocationType = 0;
    public double mLatitude;
    public double mLongitude;
    public long   mTimeStamp;

    public String cityCode;
}
