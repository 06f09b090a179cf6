/*
 * Holds a driving route as the base path fields plus an ordered list of drive steps, and carries
 * both across a Parcel.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DXDrivePathDesc extends DXPathDesc implements Parcelable {
    private List<DXDriveStepDesc> mDriveSteps = new ArrayList<DXDriveStepDesc>();

    public DXDrivePathDesc(){

    }

    /**
     * Reads the base fields first and then the step list, the same order writeToParcel writes
     * them; changing one side without the other breaks unparcelling.
     */
    public DXDrivePathDesc(Parcel in){
        super(in);
        this.mDriveSteps = in.createTypedArrayList(DXDriveStepDesc.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<DXDriveStepDesc> getSteps() {
        return mDriveSteps;
    }

    /**
     * Keeps the given list itself, so later changes by the caller show through getSteps.
     */
    public void setSteps(List<DXDriveStepDesc> driveSteps) {
        this.mDriveSteps = driveSteps;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeTypedList(this.mDriveSteps);
    }

    public static final Creator<DXDrivePathDesc> CREATOR = new Creator<DXDrivePathDesc>() {
        @Override
        public DXDrivePathDesc createFromParcel(Parcel in) {
            return new DXDrivePathDesc(in);
        }

        @Override
        public DXDrivePathDesc[] newArray(int size) {
            return new DXDrivePathDesc[size];
        }
    };
}
