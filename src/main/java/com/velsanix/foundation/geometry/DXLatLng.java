/*
 * Latitude/longitude pair in public fields, both 0 by default, that can travel through a Parcel.
 * writeToParcel writes latitude then longitude, and the Parcel constructor reads them back in the
 * same order, so the two must change together.
 */
package com.velsanix.foundation.geometry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Geographic point in degrees.
 */
public class DXLatLng implements Parcelable {
    /**
     * Public because DXLatLngBounds writes these fields directly.
     */
    public double mLat = 0;
    public double mLng = 0;

    public DXLatLng() {
    }

    public DXLatLng(double lat, double lng) {
        mLat = lat;
        mLng = lng;
    }

    protected DXLatLng(Parcel in) {
        mLat = in.readDouble();
        mLng = in.readDouble();
    }

    public double getLatitude() {
        return mLat;
    }

    public double getLongitude() {
        return mLng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLat);
        dest.writeDouble(mLng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DXLatLng> CREATOR = new Creator<DXLatLng>() {
        @Override
        public DXLatLng createFromParcel(Parcel in) {
            return new DXLatLng(in);
        }

        @Override
        public DXLatLng[] newArray(int size) {
            return new DXLatLng[size];
        }
    };
}
