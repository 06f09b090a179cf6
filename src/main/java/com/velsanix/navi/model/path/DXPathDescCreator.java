/*
 * Android Parcelable creator for DXPathDesc: rebuilds one through its Parcel constructor and makes
 * typed arrays for bulk reads.
 */
package com.velsanix.navi.model.path;

import android.os.Parcel;
import android.os.Parcelable;

class DXPathDescCreator implements Parcelable.Creator<DXPathDesc> {
    @Override
    public DXPathDesc createFromParcel(Parcel source) {
        return new DXPathDesc(source);
    }

    @Override
    public DXPathDesc[] newArray(int size) {
        return new DXPathDesc[size];
    }
}
