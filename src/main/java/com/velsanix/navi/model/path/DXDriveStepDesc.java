/*
 * Describes one driving step: instruction, orientation, road, distance, duration, two action
 * strings and the step's point list. All of them are written to and read from a Parcel in one
 * fixed field order.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

public class DXDriveStepDesc implements Parcelable {
    protected String mInstruction;
    protected String mOrientation;
    protected String mRoad;
    protected float mDistance;
    protected float mDuration;
    /**
     * Starts as an empty list, so getPolyline is non-null on a new step; the parcel constructor
     * replaces it with the list read back.
     */
    protected List<DXLatLng> mPolyline = new ArrayList<DXLatLng>();
    protected String mAction;
    protected String mAssistantAction;

    public DXDriveStepDesc(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: three strings, two floats, the
     * typed point list, then the two action strings.
     */
    public DXDriveStepDesc(Parcel in){
        this.mInstruction = in.readString();
        this.mOrientation = in.readString();
        this.mRoad = in.readString();
        this.mDistance = in.readFloat();
        this.mDuration = in.readFloat();
        this.mPolyline = in.createTypedArrayList(DXLatLng.CREATOR);
        this.mAction = in.readString();
        this.mAssistantAction = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getAssistantAction() {
        return mAssistantAction;
    }

    public void setAssistantAction(String assistantAction) {
        mAssistantAction = assistantAction;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float duration) {
        mDuration = duration;
    }

    public String getInstruction() {
        return mInstruction;
    }

    public void setInstruction(String instruction) {
        mInstruction = instruction;
    }

    public String getOrientation() {
        return mOrientation;
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    /**
     * Returns the live list, so edits by the caller change this step.
     */
    public List<DXLatLng> getPolyline() {
        return mPolyline;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setPolyline(List<DXLatLng> polyline) {
        mPolyline = polyline;
    }

    public String getRoad() {
        return mRoad;
    }

    public void setRoad(String road) {
        mRoad = road;
    }

    /**
     * Any field added here must be read at the matching position in the parcel constructor,
     * because a Parcel is read back positionally.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mInstruction);
        dest.writeString(this.mOrientation);
        dest.writeString(this.mRoad);
        dest.writeFloat(this.mDistance);
        dest.writeFloat(this.mDuration);
        dest.writeTypedList(this.mPolyline);
        dest.writeString(this.mAction);
        dest.writeString(this.mAssistantAction);
    }

    /**
     * DXDrivePathDesc passes this creator to createTypedArrayList to rebuild its step list from a
     * Parcel.
     */
    public static final Creator<DXDriveStepDesc> CREATOR = new Creator<DXDriveStepDesc>() {
        @Override
        public DXDriveStepDesc createFromParcel(Parcel in) {
            return new DXDriveStepDesc(in);
        }

        @Override
        public DXDriveStepDesc[] newArray(int size) {
            return new DXDriveStepDesc[size];
        }
    };
}
