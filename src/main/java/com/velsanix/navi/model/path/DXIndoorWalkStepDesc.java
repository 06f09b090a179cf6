/*
 * Describes one indoor walking step: the same fields as a driving step plus a floor id, a building
 * id, and start and end icon names. Its Parcel layout places the floor and building ids between
 * the point list and the action strings.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

public class DXIndoorWalkStepDesc implements Parcelable {
    protected String mInstruction;
    protected String mOrientation;
    protected String mRoad;
    protected float mDistance;
    protected float mDuration;
    protected String mFloorId;
    protected String mBdid;
    /**
     * Empty by default, so getPolyline is non-null on a freshly built step; unparcelling replaces
     * it with the list read back.
     */
    protected List<DXLatLng> mPolyline = new ArrayList<DXLatLng>();
    protected String mAction;
    protected String mAssistantAction;
    /**
     * Icon names default to empty; the parcel constructor does not read them, so an unparcelled
     * step keeps these empty values.
     */
    protected String mStartIcon = "";
    protected String mEndIcon = "";

    public DXIndoorWalkStepDesc(){

    }

    /**
     * Order matters: three strings, two floats, the point list, floor id, building id, then the
     * two action strings; any other order would give fields the wrong values.
     */
    public DXIndoorWalkStepDesc(Parcel in){
        this.mInstruction = in.readString();
        this.mOrientation = in.readString();
        this.mRoad = in.readString();
        this.mDistance = in.readFloat();
        this.mDuration = in.readFloat();
        this.mPolyline = in.createTypedArrayList(DXLatLng.CREATOR);
        this.mFloorId = in.readString();
        this.mBdid = in.readString();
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

    public String getBdid() {
        return mBdid;
    }

    public void setBdid(String bdid) {
        mBdid = bdid;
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

    public String getEndIcon() {
        return mEndIcon;
    }

    public void setEndIcon(String endIcon) {
        mEndIcon = endIcon;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public void setFloorId(String floorId) {
        mFloorId = floorId;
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
     * Returns the live list, so changes by the caller alter this step.
     */
    public List<DXLatLng> getPolyline() {
        return mPolyline;
    }

    public void setPolyline(List<DXLatLng> polyline) {
        mPolyline = polyline;
    }

    public String getRoad() {
        return mRoad;
    }

    public void setRoad(String road) {
        mRoad = road;
    }

    public String getStartIcon() {
        return mStartIcon;
    }

    public void setStartIcon(String startIcon) {
        mStartIcon = startIcon;
    }

    /**
     * Mirrors the constructor's read order field for field; a field added to one side must be
     * added at the same position on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mInstruction);
        dest.writeString(this.mOrientation);
        dest.writeString(this.mRoad);
        dest.writeFloat(this.mDistance);
        dest.writeFloat(this.mDuration);
        dest.writeTypedList(this.mPolyline);
        dest.writeString(this.mFloorId);
        dest.writeString(this.mBdid);
        dest.writeString(this.mAction);
        dest.writeString(this.mAssistantAction);
    }

    /**
     * DXIndoorWalkPathDesc passes this creator to createTypedArrayList to rebuild its steps from a
     * Parcel.
     */
    public static final Creator<DXIndoorWalkStepDesc> CREATOR = new Creator<DXIndoorWalkStepDesc>() {
        @Override
        public DXIndoorWalkStepDesc createFromParcel(Parcel in) {
            return new DXIndoorWalkStepDesc(in);
        }

        @Override
        public DXIndoorWalkStepDesc[] newArray(int size) {
            return new DXIndoorWalkStepDesc[size];
        }
    };
}
