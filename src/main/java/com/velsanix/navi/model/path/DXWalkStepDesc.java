package com.velsanix.navi.model.path;

import android.os.Parcel;

/**
 * One outdoor walk step (instruction, road, action, distance, duration, polyline); it has a drive
 * step's fields and parcel layout, and redeclares CREATOR so unparcelling builds this class.
 */
public class DXWalkStepDesc extends DXDriveStepDesc {

    public DXWalkStepDesc() {
    }

    /**
     * There are no fields of its own, so it reads exactly what the drive step's parcel layout
     * wrote, in the same order.
     */
    public DXWalkStepDesc(Parcel in) {
        super(in);
    }

    public static final Creator<DXWalkStepDesc> CREATOR = new Creator<DXWalkStepDesc>() {
        @Override
        public DXWalkStepDesc createFromParcel(Parcel in) {
            return new DXWalkStepDesc(in);
        }

        @Override
        public DXWalkStepDesc[] newArray(int size) {
            return new DXWalkStepDesc[size];
        }
    };
}
