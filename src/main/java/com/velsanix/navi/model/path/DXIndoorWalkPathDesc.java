/*
 * Describes an indoor walking route: the base path fields, an ordered list of indoor walk steps,
 * and building, level and default floor strings that start empty.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DXIndoorWalkPathDesc extends DXPathDesc implements Parcelable {
    private List<DXIndoorWalkStepDesc> mSteps = new ArrayList<DXIndoorWalkStepDesc>();
    /**
     * The empty-string defaults keep these getters non-null unless a setter is handed null.
     */
    private String mBDID = "";
    private String mLevel = "";
    private String mDefaultFloorId= "";

    public DXIndoorWalkPathDesc(){

    }

    /**
     * Reads the base fields and then the step list, matching the write order in writeToParcel.
     */
    public DXIndoorWalkPathDesc(Parcel in){
        super(in);
        mSteps = in.createTypedArrayList(DXIndoorWalkStepDesc.CREATOR);
    }

    public String getBDID() {
        return mBDID;
    }

    public void setBDID(String BDID) {
        mBDID = BDID;
    }

    public String getDefaultFloorId() {
        return mDefaultFloorId;
    }

    public void setDefaultFloorId(String defaultFloorId) {
        mDefaultFloorId = defaultFloorId;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    public List<DXIndoorWalkStepDesc> getSteps() {
        return mSteps;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setSteps(List<DXIndoorWalkStepDesc> steps) {
        this.mSteps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields go first because the parcel constructor hands the Parcel to the base constructor
     * before reading the steps.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeTypedList(this.mSteps);
    }

    public static final Creator<DXIndoorWalkPathDesc> CREATOR = new Creator<DXIndoorWalkPathDesc>() {
        @Override
        public DXIndoorWalkPathDesc createFromParcel(Parcel in) {
            return new DXIndoorWalkPathDesc(in);
        }

        @Override
        public DXIndoorWalkPathDesc[] newArray(int size) {
            return new DXIndoorWalkPathDesc[size];
        }
    };
}
