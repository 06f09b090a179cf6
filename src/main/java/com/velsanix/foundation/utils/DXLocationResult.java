/*
 * Holds one location fix in public mutable fields: geographic coordinates, floor and building ids,
 * planar real and target positions, heading, state codes and auxiliary points. The constructor
 * calls reset, so a new instance starts with empty strings and zeros. copyFrom fills the fields
 * from another instance, and equals compares position and floor only.
 */
package com.velsanix.foundation.utils;

import java.util.ArrayList;

public class DXLocationResult {
    public String mFloorId;   //楼层ID

    public String mBDID ;      //楼ID

    public double longitude ; //经度

    public double latitude ;    //纬度

    public int Z ;       //当前楼层

    public double mRealX;

    public double mRealY;

    public double mTargetX;

    public double mTargetY;

    public int source;
    
    public double mLastBleUpateTimeStamp;     //最近一次BLE定位时间戳
    
    public float mHeading;                   //航向角

    public int LocationState;             //定位状态
    
    public int TriggerState;

    public String LastGeofenceName;
    
    public String mCityCode;
    
    public double Accuracy;

    /**
     * copyFrom copies this list from the source, so clearing one leaves the other intact.
     */
    public ArrayList<Double> mAuxPointArray = new ArrayList<>();

    public String CheckPointResult;
    
    public int type;//1:indoor
    
    public int mGPSLocationType;
    
    public DXLocationResult() {
    	reset();
	}
    
    /**
     * Accuracy and mGPSLocationType are not touched here, so they keep earlier values across a
     * reset.
     */
    public void reset()
    {
    	mFloorId = "";
    	mBDID = "";
    	longitude = 0.0;
    	latitude = 0.0;
    	Z = 0;
    	mRealX = 0.0;
    	mRealY = 0.0;
    	mTargetX = 0.0;
    	mTargetY = 0.0;
    	type = 0;
    	source = 0;
    	mLastBleUpateTimeStamp = 0;
    	mHeading = 0;
    	LocationState = 0;
    	TriggerState = 0;
    	LastGeofenceName = "";
    	mCityCode = "";
    	mAuxPointArray.clear();
    	CheckPointResult = "";
    }
    
    /**
     * type and Accuracy are not copied and keep this object's values. String fields share the
     * source's references.
     */
    public void copyFrom(DXLocationResult result)
    {
    	mFloorId = result.mFloorId;
    	mBDID = result.mBDID;
    	latitude = result.latitude;
    	longitude = result.longitude;
    	Z = result.Z;
    	mRealX = result.mRealX;
    	mRealY = result.mRealY;
    	mTargetX = result.mTargetX;
    	mTargetY = result.mTargetY;
    	source = result.source;
    	mLastBleUpateTimeStamp = result.mLastBleUpateTimeStamp;
    	mHeading = result.mHeading;
    	LocationState = result.LocationState;
    	TriggerState = result.TriggerState;
    	LastGeofenceName = result.LastGeofenceName;
    	mCityCode = result.mCityCode;
    	mAuxPointArray = new ArrayList<>(result.mAuxPointArray);
    	CheckPointResult = result.CheckPointResult;
    	mGPSLocationType = result.mGPSLocationType;
    }
    
    /**
     * Returns true only when both coordinates are NaN. Since reset sets them to 0.0, a reset
     * result reports false.
     */
    public boolean isEmpty()
    {
    	if(Double.isNaN(latitude) && Double.isNaN(longitude)) {
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    public boolean isIndoor(){
    	return type == 1;
    }
    
    /**
     * Compares longitude and latitude at five decimals plus the floor Z; other fields are
     * ignored. Overloads, not overrides, Object.equals, so hash-based collections won't use it.
     */
    public boolean equals(DXLocationResult locationResult){
    	boolean equalsLocationResult = false;
    	// Positions are rounded before comparing: 116.397412 and 116.397414 both give "116.39741"
    	// and match. 116.397414 and 116.397416 give "116.39741" and "116.39742" and don't match,
    	// despite being closer.
    	String longitudeStr = String.format("%.5f", this.longitude);
    	String latitudeStr = String.format("%.5f", this.latitude);
    	String ZStr = String.format("%d", this.Z);

    	String longitudeStrTow = String.format("%.5f", locationResult.longitude);
    	String latitudeStrTow = String.format("%.5f", locationResult.latitude);
    	String ZStrTow = String.format("%d", locationResult.Z);
    	
    	if(longitudeStr.equals(longitudeStrTow) && ZStr.equals(ZStrTow) && latitudeStr.equals(latitudeStrTow)) {
    		equalsLocationResult = true;
    	}
    	return equalsLocationResult;
    }

    //属性设置
    public void setSource(int nSource) {
        source = nSource;
    }

    public int getSource() {
        return source;
    }

    public void setLongitude(double mLongitude) { longitude = mLongitude; }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double mLatitude) {
        latitude = mLatitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public String getBDID() {
        return mBDID;
    }

    public void setCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setLastGeofenceName(String name) {
        LastGeofenceName = name;
    }

    public String getLastGeofenceName() {
        return LastGeofenceName;
    }

    public void setTriggerState(int eTriggerState) {
        TriggerState = eTriggerState;
    }

    public int getTriggerState() {
        return TriggerState;
    }

    /**
     * There is no setter; Accuracy changes only through direct writes to the public field.
     */
    public double getAccuracy() {
        return Accuracy;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Writes 1 or 0, replacing any other type value set through setType.
     */
    public void setIndoor(boolean indoor) {
        if(indoor) {
            this.type = 1;
        }
        else {
            this.type = 0;
        }
    }

    public int getType() {
        return type;
    }
}
