/*
 * Rebuilds a DXPolylineOptions from a Parcel by reading every field in one fixed sequence: points,
 * the numeric style values, id, cap and join types, five flags, textures, then the remaining
 * strings and the smooth flag. Parcel reads are positional, so this sequence must match the order
 * the parcel was written in, or later values land in the wrong fields. Some values are read into
 * locals first and applied to the options afterwards, because the read order differs from the
 * order the setters are called.
 */
package com.velsanix.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

public class DXPolylineOptionsCreator implements Parcelable.Creator<DXPolylineOptions> {
    @Override
    public DXPolylineOptions createFromParcel(Parcel parcel) {
        DXPolylineOptions options = new DXPolylineOptions();

        List<DXLatLng> points = new ArrayList<DXLatLng>();
        // readTypedList fills the supplied list in place; the points are buffered here and only
        // handed to the options by addAll further down.
        parcel.readTypedList(points, DXLatLng.CREATOR);

        // These five values are held in locals because they come before id, cap and join types in
        // the parcel but are applied after them.
        float width = parcel.readFloat();
        int color = parcel.readInt();
        int dottedLineType = parcel.readInt();
        float zIndex = parcel.readFloat();
        float transparency = parcel.readFloat();

        options.setId(parcel.readString());
        options.lineCapType(DXPolylineOptions.LineCapType.valueOf(parcel.readInt()));
        options.lineJoinType(DXPolylineOptions.LineJoinType.valueOf(parcel.readInt()));

        // Parcel.readBooleanArray expects the stored array length to equal this array's length of
        // five.
        boolean[] booleans = new boolean[5];
        parcel.readBooleanArray(booleans);

        DXBitmapDescriptor customTexture = parcel.readParcelable(DXBitmapDescriptor.class.getClassLoader());

        options.addAll(points);
        options.width(width);
        options.color(color);
        options.setDottedLineType(dottedLineType);
        options.zIndex(zIndex);
        options.transparency(transparency);

        options.visible(booleans[0]);
        options.setDottedLine(booleans[1]);
        options.geodesic(booleans[2]);
        options.useGradient(booleans[3]);
        options.aboveMaskLayer(booleans[4]);

        options.setCustomTexture(customTexture);
        options.setCustomTextureList(parcel.readArrayList(DXBitmapDescriptor.class.getClassLoader()));
        options.setCustomTextureIndex(parcel.readArrayList(Integer.class.getClassLoader()));
        options.colorValues(parcel.readArrayList(Integer.class.getClassLoader()));
        options.setShownRatio(parcel.readFloat());
        options.bdid(parcel.readString());
        options.floorId(parcel.readString());
        options.setLineColor(parcel.readString());
        options.setOutlineColor(parcel.readString());
        // Smooth travels as an int, so only 1 gives true and any other stored value gives false.
        options.setSmooth(parcel.readInt() == 1);
        options.setCustomTexturePath(parcel.readString());

        return options;
    }

    @Override
    public DXPolylineOptions[] newArray(int i) {
        return new DXPolylineOptions[i];
    }
}
