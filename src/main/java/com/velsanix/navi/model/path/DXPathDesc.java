/*
 * Holds a distance and a duration and carries them through an Android Parcel. The Parcel
 * constructor reads the float and then the long, the same order in which writeToParcel writes
 * them.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

public class DXPathDesc implements Parcelable {

    private float mDistance;
    private long mDuration;

    public static final Creator<DXPathDesc> CREATOR = new DXPathDescCreator();

    public DXPathDesc(){}

    /**
     * Subclasses call this first, so their own fields come after these two in the parcel.
     */
    public DXPathDesc(Parcel in) {
        mDistance = in.readFloat();
        mDuration = in.readLong();
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(mDistance);
        dest.writeLong(mDuration);
    }
}
