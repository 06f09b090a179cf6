/*
 * Value object for one position fix: coordinates, heading, accuracy, building and floor
 * identifiers, plus real, target and auxiliary values. Fields are public and set directly by
 * callers; the five-argument constructor fills only x, y, z, heading and accuracy. toString
 * renders one log line.
 */
package com.velsanix.navigation.location.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.utils.DownloadUtils;

import java.util.ArrayList;

public class PositionResult
        implements Parcelable{

    //空构造函数
    public PositionResult() {}

    //构造函数
    public PositionResult(double x, double y, double z,float heading,int accuracy) {
        // All other fields keep their declared defaults, e.g. mFloorId stays null and mRealX stays
        // 0.0.
        this.mX = x;
        this.mY = y;
        this.mZ = z;
        this.mHeading = heading;
        this.mAccuracy = accuracy;
    }

    public int mFloorChanged = 0;
    public String mBDID;
    public String mCityCode;
    public String mFloorId;        //所属楼层的id
    public int mFloorIndex;        //所属楼层的下标
    public long mTimestamp;        //时间戳
    public double mX;              //X坐标
    public double mY;              //Y坐标
    public double mZ;              //Z坐标
    public double mRealX = 0.0;
    public double mRealY = 0.0;
    public double mTargetX = 0.0;
    public double mTargetY = 0.0;
    public float mHeading;         //航向角
    public float mVelocity;        //速度
    public int mAccuracy;
    public int mLocationState = 0;
    public int mSource;            //定位来源
    public int mEnvironmentState;
    public int mWeight;
    public String mCheckPointResult;
    public String mGeofenceName;
    public double mLastBleUpateTimeStamp = 0;   //记录上次蓝牙更新的时间戳
    public int mTriggerState = 0;
    public int mError;
    public boolean mIsIndoor = false;     //是否为室内定位
    /**
     * Created eagerly so callers can add points without a null check.
     */
    public ArrayList<Double> mAuxPointArray = new ArrayList<>();
    public String mMessage;

    @Override
    public int describeContents() {
        // 0 signals that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Starts with the DownloadUtils date string for the pattern MM-dd HH:mm:ss rather than
        // mTimestamp. %f prints six decimals in the default locale, e.g. an mX of 2.5 becomes
        // 2.500000, and the trailing newline ends each entry.
        return DownloadUtils.getStringDate("MM-dd HH:mm:ss") +
                " [X=" + String.format("%f", this.mX) +
                ",Y=" + String.format("%f", this.mY) +
                ",Z=" + String.format("%f", this.mZ) +
                ",RX=" + String.format("%f", this.mRealX) +
                ",RY=" + String.format("%f", this.mRealY) +
                ",TX=" + String.format("%f", this.mTargetX) +
                ",TY=" + String.format("%f", this.mTargetY) +
                ",a=" + this.mHeading + "]\n";
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
    }

}
