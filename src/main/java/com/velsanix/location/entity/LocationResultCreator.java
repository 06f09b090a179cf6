package com.velsanix.location.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds LocationResult from a Parcel through its package-private constructor and allocates
 * typed arrays; the covariant return types implement the raw interface methods.
 */
class LocationResultCreator implements Parcelable.Creator {

    @Override
    public final LocationResult createFromParcel(Parcel parcel) {
        return new LocationResult(parcel);
    }

    @Override
    public final LocationResult[] newArray(int size) {
        return new LocationResult[size];
    }
}
