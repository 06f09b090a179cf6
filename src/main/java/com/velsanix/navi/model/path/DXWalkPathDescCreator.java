/*
 * Android Parcelable creator for DXWalkPathDesc, so reading one back yields the walk class with
 * its step list rather than a plain DXPathDesc.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

class DXWalkPathDescCreator implements Parcelable.Creator<DXWalkPathDesc> {
    @Override
    public DXWalkPathDesc createFromParcel(Parcel source) {
        return new DXWalkPathDesc(source);
    }

    @Override
    public DXWalkPathDesc[] newArray(int size) {
        return new DXWalkPathDesc[size];
    }
}
