/*
 * Rebuilds a DXMarkerOptions from a Parcel by reading each value in a fixed sequence and passing
 * it to the matching setter on a fresh instance. Parcel reads are positional, so this sequence
 * must line up exactly with how the parcel was written; one extra or missing read shifts every
 * later value. newArray supplies the typed array that the Parcelable machinery asks for.
 */
package com.velsanix.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;

public class DXMarkerOptionsCreator implements Parcelable.Creator<DXMarkerOptions> {
    @Override
    public DXMarkerOptions createFromParcel(Parcel parcel) {
        // Starts from default options, so any setter whose call is skipped below keeps its
        // default.
        DXMarkerOptions target = new DXMarkerOptions();
        target.position(parcel.<DXLatLng>readParcelable(DXLatLng.class.getClassLoader()));

        String title = parcel.readString();
        target.title(title);
        String snippet = parcel.readString();
        target.snippet(snippet);

        float anchorU = parcel.readFloat();
        float anchorV = parcel.readFloat();
        target.anchor(anchorU, anchorV);

        int offsetX = parcel.readInt();
        int offsetY = parcel.readInt();
        target.setInfoWindowOffset(offsetX, offsetY);

        // The array must hold exactly eight entries, because readBooleanArray throws when the
        // stored length differs from the array passed in. Each index maps to one flag below, so
        // the index order is part of the format.
        boolean b[] = new boolean[8];
        parcel.readBooleanArray(b);

        target.visible(b[0]);
        target.draggable(b[1]);
        target.setGps(b[2]);
        target.setFlat(b[3]);
        target.autoOverturnInfoWindow(b[4]);
        target.infoWindowEnable(b[5]);
        target.belowMaskLayer(b[6]);
        target.setRotatingMode(b[7]);

        String tag = parcel.readString();
        target.tag = (tag);

        int period = parcel.readInt();
        target.period(period);

        ArrayList<DXBitmapDescriptor> bitmapDescriptors = parcel.readArrayList(DXBitmapDescriptor.class.getClassLoader());
        target.icons(bitmapDescriptors);

        float zIndex = parcel.readFloat();
        target.zIndex(zIndex);

        float alpha = parcel.readFloat();
        target.alpha(alpha);

        int displaylevel = parcel.readInt();
        target.displayLevel(displaylevel);

        float rotateAngle = parcel.readFloat();
        target.rotateAngle(rotateAngle);

        // A null descriptor skips the icon() call and leaves the options as the icon list above
        // set them; only a non-null descriptor is passed on.
        DXBitmapDescriptor descriptor = parcel.readParcelable(DXBitmapDescriptor.class.getClassLoader());
        if (descriptor != null) {
            target.icon(descriptor);
        }
        target.setId(parcel.readString());
        target.bdid(parcel.readString());
        target.floorId(parcel.readString());
        // The paths and size as written replace those the icons above derived.
        parcel.readStringList(target.mIconPaths);
        int iconSizeX = parcel.readInt();
        int iconSizeY = parcel.readInt();
        target.iconSize(iconSizeX, iconSizeY);
        target.highlightScale(parcel.readFloat());
        return target;
    }

    @Override
    public DXMarkerOptions[] newArray(int size) {
        return new DXMarkerOptions[size];
    }
}
