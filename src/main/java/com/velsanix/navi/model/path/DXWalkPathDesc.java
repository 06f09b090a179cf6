/*
 * Adds a list of walk step descriptions to the distance and duration, and parcels the list after
 * the parent fields. Reading and writing both handle the parent part first.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DXWalkPathDesc extends DXPathDesc implements Parcelable {

    private List<DXWalkStepDesc> mWalkSteps = new ArrayList<>();

    public static final Creator<DXWalkPathDesc> CREATOR = new DXWalkPathDescCreator();

    public DXWalkPathDesc() { }

    public DXWalkPathDesc(Parcel in) {
        super(in);
        // Each element is rebuilt with DXWalkStepDesc.CREATOR; a list written as null reads back
        // as null.
        mWalkSteps = in.createTypedArrayList(DXWalkStepDesc.CREATOR);
    }

    public List<DXWalkStepDesc> getSteps() {
        return mWalkSteps;
    }

    public void setSteps(List<DXWalkStepDesc> steps) {
        mWalkSteps = steps;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mWalkSteps);
    }
}
