package com.velsanix.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An icon or line texture for marker and polyline options, named by its image path (an asset path
 * or a "DxAppAssets://" address the page resolves) and its size in pixels.
 */
public class DXBitmapDescriptor implements Parcelable {
    protected String mPath = "";
    protected int mWidth = 0;
    protected int mHeight = 0;

    public DXBitmapDescriptor(String path) {
        // Width and height 0 mean no size: DXMarkerOptions takes a size from a descriptor only
        // when both are above 0.
        this(path, 0, 0);
    }

    public DXBitmapDescriptor(String path, int width, int height) {
        // A null path is stored as "", so getPath never returns null and the parcel always carries
        // a string.
        mPath = path == null ? "" : path;
        mWidth = width;
        mHeight = height;
    }

    public String getPath() {
        return mPath;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as path, width, height; createFromParcel must read in this same order.
        dest.writeString(mPath);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DXBitmapDescriptor> CREATOR = new Creator<DXBitmapDescriptor>() {
        @Override
        public DXBitmapDescriptor createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads happen in the written
            // order.
            return new DXBitmapDescriptor(in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public DXBitmapDescriptor[] newArray(int size) {
            return new DXBitmapDescriptor[size];
        }
    };
}
