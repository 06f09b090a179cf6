/*
 * Mutable location fix holding geographic coordinates, building and floor ids, real and target 3D
 * positions, heading, state flags and a list of auxiliary values. The copy constructor, clone and
 * copyFrom transfer the same set of fields, and each gives the target its own auxiliary list.
 * Indoor status is kept in two independent ways: isIndoor tests for a non-empty building id, while
 * type is written only by setIndoor, setType and reset. equals compares only longitude and
 * latitude rounded to five decimals, plus Z.
 */
package com.velsanix.foundation.entity;

import java.util.ArrayList;

public class DXLocation {

    /**
     * The setters for these two fields also write mRealX and mRealY, but assigning the public
     * fields directly does not.
     */
    public double longitude = 0.0;
    public double latitude = 0.0;
    /**
     * Neither reset nor any copy path touches this field, so it keeps its Java default of 0.0
     * until assigned.
     */
    public double Accuracy;
    public int Z = 0;
    public double mRealX = 0.0; //实际三维X
    public double mRealY = 0.0;//实际三维Y
    public double mTargetX = 0.0; //拟合三维X
    public double mTargetY = 0.0;//拟合三位Y

    /**
     * Like Accuracy, this is never reset or copied, so a copied location has timestamp 0.
     */
    public long timestamp;

    public int mGPSLocationType = 0;

    public int source = 0;

    /**
     * 是否在站内
     */
    public int type = 0;//  1 indoor  0 outdoor

    public String mFloorId = "";//楼层ID

    /**
     * A non-empty value makes isIndoor return true; setting it to null makes isIndoor throw
     * NullPointerException.
     */
    public String mBDID = "";

    //最后一次BLE更新时间
    public double mLastBleUpateTimeStamp;

    //设备航向角
    public float mHeading;

    public int LocationState;

    public int TriggerState;

    public String LastGeofenceName;

    //当前所在城市Code
    public String mCityCode;

    //监测精度指标
    public String CheckPointResult;

    /**
     * Each copy path builds a new list from the source, so adding to or clearing one location's
     * list leaves the other unchanged.
     */
    public ArrayList<Double> mAuxPointArray;


    /**
     * The list must exist before reset runs, because reset clears it in place.
     */
    public DXLocation() {
        mAuxPointArray = new ArrayList<Double>();
        reset();
    }

    /**
     * Copies most fields but not type, Accuracy or timestamp. The aux point list is copied.
     */
    public DXLocation(DXLocation mainPoint) {
        mAuxPointArray = new ArrayList<Double>();
        this.mFloorId = mainPoint.mFloorId;
        this.mBDID = mainPoint.mBDID;
        this.latitude = mainPoint.latitude;
        this.longitude = mainPoint.longitude;
        this.Z = mainPoint.Z;
        this.mRealX = mainPoint.mRealX;
        this.mRealY = mainPoint.mRealY;
        this.mTargetX = mainPoint.mTargetX;
        this.mTargetY = mainPoint.mTargetY;
        this.source = mainPoint.source;
        this.mLastBleUpateTimeStamp = mainPoint.mLastBleUpateTimeStamp;
        this.mHeading = mainPoint.mHeading;
        this.LocationState = mainPoint.LocationState;
        this.TriggerState = mainPoint.TriggerState;
        this.LastGeofenceName = mainPoint.LastGeofenceName;
        this.mCityCode = mainPoint.mCityCode;
        this.mAuxPointArray = new ArrayList<Double>(mainPoint.mAuxPointArray);
        this.CheckPointResult = mainPoint.CheckPointResult;
        this.mGPSLocationType = mainPoint.mGPSLocationType;
    }

    /**
     * Same copy as the copy constructor: type, Accuracy and timestamp are left at their defaults.
     */
    public DXLocation clone(){
        // Starts from a freshly constructed, reset instance rather than a field-by-field Object
        // copy, which is why type comes back as 0.
        DXLocation locationCopy = new DXLocation();
        locationCopy.mBDID = mBDID;
        locationCopy.mFloorId = mFloorId;
        locationCopy.longitude = longitude;
        locationCopy.latitude = latitude;
        locationCopy.mHeading = mHeading;
        locationCopy.Z = Z;
        locationCopy.mRealX = mRealX;
        locationCopy.mRealY = mRealY;
        locationCopy.mTargetX = mTargetX;
        locationCopy.mTargetY = mTargetY;
        locationCopy.source = source;
        locationCopy.mLastBleUpateTimeStamp = mLastBleUpateTimeStamp;
        locationCopy.LocationState = LocationState;
        locationCopy.TriggerState = TriggerState;
        locationCopy.LastGeofenceName = LastGeofenceName;
        locationCopy.mCityCode = mCityCode;
        locationCopy.mAuxPointArray = new ArrayList<Double>(mAuxPointArray);
        locationCopy.CheckPointResult = CheckPointResult;
        locationCopy.mGPSLocationType = mGPSLocationType;

        return locationCopy;
    }


    /**
     * Overwrites every field the copy constructor sets and leaves type, Accuracy and timestamp
     * unchanged.
     */
    public void copyFrom(DXLocation mainPoint){
        this.mFloorId = mainPoint.mFloorId;
        this.mBDID = mainPoint.mBDID;
        this.latitude = mainPoint.latitude;
        this.longitude = mainPoint.longitude;
        this.Z = mainPoint.Z;
        this.mRealX = mainPoint.mRealX;
        this.mRealY = mainPoint.mRealY;
        this.mTargetX = mainPoint.mTargetX;
        this.mTargetY = mainPoint.mTargetY;
        this.source = mainPoint.source;
        this.mLastBleUpateTimeStamp = mainPoint.mLastBleUpateTimeStamp;
        this.mHeading = mainPoint.mHeading;
        this.LocationState = mainPoint.LocationState;
        this.TriggerState = mainPoint.TriggerState;
        this.LastGeofenceName = mainPoint.LastGeofenceName;
        this.mCityCode = mainPoint.mCityCode;
        this.mAuxPointArray = new ArrayList<Double>(mainPoint.mAuxPointArray);
        this.CheckPointResult = mainPoint.CheckPointResult;
        this.mGPSLocationType = mainPoint.mGPSLocationType;

    }

    /**
     * Overloads rather than overrides Object.equals, so collections and Object-typed calls never
     * use it. Example: longitudes 116.123451 and 116.123454 both format as "116.12345", so two
     * fixes that also share latitude text and Z compare equal.
     */
    public boolean equals(DXLocation mainPoint){
        String testXYZerror = String.format("%.5f", this.longitude) + String.format("%.5f", this.latitude) +
                String.format("%d", this.Z);

        String testmainxyzErrror = String.format("%.5f", mainPoint.longitude) + String.format("%.5f",
                mainPoint.latitude) + String.format("%d", mainPoint.Z);

        if (testXYZerror.equals(testmainxyzErrror))
        {
            return true;
        }
        return false;
    }

    public double getAccuracy() {
        return Accuracy;
    }

    public String getBDID() {
        return mBDID;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public float getHeading() {
        return mHeading;
    }

    public String getLastGeofenceName() {
        return LastGeofenceName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSource() {
        return source;
    }

    public int getTriggerState() {
        return TriggerState;
    }

    public int getType() {
        return type;
    }

    public boolean isEmpty(){
        // Returns false when either coordinate is a number, which covers the default 0.0; it
        // returns true only when both are NaN.
        if (!Double.isNaN(latitude) || !Double.isNaN(longitude)){
            return false;
        }
        return true;
    }

    /**
     * Depends only on mBDID, so a location marked with setIndoor(true) but with an empty building
     * id still reports false.
     */
    public boolean isIndoor(){
        if (mBDID.length() > 0){
            return true;
        }
        return false;
    }

    /**
     * Returns the location to the outdoor state with empty strings and zeros. Accuracy and
     * timestamp are not reset.
     */
    public void reset(){
        mFloorId = "";
        mBDID = "";
        longitude = 0.0;
        latitude = 0.0;
        Z = 0;
        mRealX = 0.0;
        mRealY = 0.0;
        mTargetX = 0.0;
        mTargetY = 0.0;
        type = 0;//室外
        source = 0;
        mLastBleUpateTimeStamp = 0;
        mHeading = 0;
        LocationState = 0;
        TriggerState = 0;
        LastGeofenceName = "";
        mCityCode = "";
        // Clears the existing list object, so any reference to this list held by other code is
        // emptied as well.
        mAuxPointArray.clear();
        CheckPointResult = "";
    }

    public void setBDID(String BDID) {
        this.mBDID = BDID;
    }

    public void setCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    public void setFloorId(String floorid){
        this.mFloorId = floorid;
    }

    public void setHeading(float heading) {
        mHeading = heading;
    }

    /**
     * Maps true to 1 and false to 0, matching the values noted on type.
     */
    public void setIndoor(boolean isIndoor){
        this.type = isIndoor ? 1:0;
    }

    public void setLastGeofenceName(String lastGeofenceName){
        this.LastGeofenceName = lastGeofenceName;
    }

    /**
     * Also mirrors the value into mRealY; mTargetY is left unchanged.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
        this.mRealY = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.mRealX = longitude;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTriggerState(int triggerState) {
        TriggerState = triggerState;
    }

    public void setType(int type) {
        this.type = type;
    }
}
