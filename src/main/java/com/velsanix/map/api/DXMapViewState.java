/*
 * Holds a mutable set of map view settings: top and bottom view heights, margins, floor list and
 * button visibility, map type, building and floor ids, and camera longitude, latitude, heading,
 * tilt and range. It also records whether to restore that position. Defaults are heights of 16,
 * margins of 100, the outdoor type, empty ids and zero coordinates.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXMapType;

public class DXMapViewState {
    public int mTopViewHeight = 16;
    public int mBottomViewHeight = 16;
    public boolean mShowFullFloorList = true;
    public boolean mChangeBuildingEnable = false;
    public boolean mIndoorButtonVisible = true;
    public boolean mLocationButtonVisible = true;
    public int mMapLeftMargin = 100;
    public int mMapRightMargin = 100;
    public int mMapTopMargin = 100;
    public int mMapBottomMargin = 100;
    public DXMapType mMapType = DXMapType.DXMapTypeOutdoor;
    public String mBdid="";
    public String mFloorId = "";
    public double mLon = 0.0;
    public double mLat = 0.0;
    public double mHeading = 0.0;
    public double mTilt = 0.0;
    /**
     * Has no initializer, so it starts at 0.0 like the other coordinates.
     */
    public double mRange;
    public boolean mRestorePos = true;

    /**
     * Overwrites all 19 fields from value, so a field added later must be copied here too. The
     * string ids are shared by reference, and a null value throws NullPointerException.
     */
    public void copyFrom(DXMapViewState value){
        mTopViewHeight = value.mTopViewHeight;;
        mBottomViewHeight = value.mBottomViewHeight;;
        mShowFullFloorList = value.mShowFullFloorList;;
        mChangeBuildingEnable = value.mChangeBuildingEnable;;
        mIndoorButtonVisible = value.mIndoorButtonVisible;
        mLocationButtonVisible = value.mLocationButtonVisible;
        mMapLeftMargin = value.mMapLeftMargin;
        mMapRightMargin = value.mMapRightMargin;
        mMapTopMargin = value.mMapTopMargin;
        mMapBottomMargin = value.mMapBottomMargin;

        mMapType = value.mMapType;
        mBdid = value.mBdid;
        mFloorId = value.mFloorId;
        mLon = value.mLon;
        mLat = value.mLat;
        mHeading = value.mHeading;
        mTilt = value.mTilt;
        mRange = value.mRange;
        mRestorePos = value.mRestorePos;
    }
}
