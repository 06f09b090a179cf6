/*
 * Collects marker settings through chainable setters, with getters for some of them; id, building
 * and floor are normalised so that null becomes an empty string. Icons can be given as descriptors
 * or as raw paths, and every form ends in the one icon path list that getIconPath reads, with
 * index 0 for the normal state and index 1 for the highlight. writeToParcel writes every field in
 * a fixed layout.
 */
package com.velsanix.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What a marker is made from: position (with building and floor), title and snippet, icons
 * (normal and highlighted paths, size), anchor, z index, rotation and display flags. Builder
 * style: each setter returns the options. Parceled in the order DXMarkerOptionsCreator reads.
 */
public class DXMarkerOptions implements Parcelable {
    /**
     * Parcelable requires this static CREATOR field to rebuild options from a parcel.
     */
    public static final DXMarkerOptionsCreator CREATOR = new DXMarkerOptionsCreator();

    /**
     * Public, and written to the parcel like the other fields.
     */
    public String tag = "";
    private String mId = "";
    private String mBdid = "";
    private String mFloorId = "";
    private DXLatLng mPosition = null;
    private String mTitle = "";
    private String mSnippet = "";
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;
    private int mInfoWindowOffsetX = 0;
    private int mInfoWindowOffsetY = 0;
    private boolean mVisible = true;
    private boolean mDraggable = false;
    private boolean mGps = false;
    private boolean mFlat = false;
    private boolean mAutoOverturnInfoWindow = false;
    private boolean mInfoWindowEnable = true;
    private boolean mBelowMaskLayer = false;
    private boolean mRotatingMode = false;
    private int mPeriod = 20;
    private ArrayList<DXBitmapDescriptor> mIcons = new ArrayList<DXBitmapDescriptor>();
    /**
     * Final and package-visible: the list object is never replaced, only cleared and refilled, so
     * the icon and path setters overwrite one another and the last one called wins.
     */
    final List<String> mIconPaths = new ArrayList<String>();
    /**
     * 0 until iconSize is called or a descriptor with positive sides is given.
     */
    private int mIconSizeX = 0;
    private int mIconSizeY = 0;
    private float mHighlightScale = 1.0f;
    private float mZIndex = 0;
    private float mAlpha = 1.0f;
    private int mDisplayLevel = 5;
    private float mRotateAngle = 0;
    private DXBitmapDescriptor mIcon = null;

    public DXMarkerOptions position(DXLatLng position) {
        mPosition = position;
        return this;
    }

    public DXLatLng getPosition() {
        return mPosition;
    }

    public String getId() {
        return mId;
    }

    public DXMarkerOptions setId(String id) {
        // Null becomes an empty string here, as in bdid and floorId, so these three getters never
        // return null; title and snippet keep null as given.
        mId = id == null ? "" : id;
        return this;
    }

    public DXMarkerOptions bdid(String bdid) {
        mBdid = bdid == null ? "" : bdid;
        return this;
    }

    public String getBdid() {
        return mBdid;
    }

    public DXMarkerOptions floorId(String floorId) {
        mFloorId = floorId == null ? "" : floorId;
        return this;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public DXMarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public DXMarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public DXMarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public DXMarkerOptions setInfoWindowOffset(int x, int y) {
        mInfoWindowOffsetX = x;
        mInfoWindowOffsetY = y;
        return this;
    }

    public DXMarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public DXMarkerOptions draggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    public DXMarkerOptions setGps(boolean gps) {
        mGps = gps;
        return this;
    }

    public DXMarkerOptions setFlat(boolean flat) {
        mFlat = flat;
        return this;
    }

    public DXMarkerOptions autoOverturnInfoWindow(boolean value) {
        mAutoOverturnInfoWindow = value;
        return this;
    }

    public DXMarkerOptions infoWindowEnable(boolean value) {
        mInfoWindowEnable = value;
        return this;
    }

    public DXMarkerOptions belowMaskLayer(boolean value) {
        mBelowMaskLayer = value;
        return this;
    }

    public DXMarkerOptions setRotatingMode(boolean value) {
        mRotatingMode = value;
        return this;
    }

    public DXMarkerOptions period(int period) {
        mPeriod = period;
        return this;
    }

    /** The icons as descriptors; their paths become the icon paths, the first one normal. */
    public DXMarkerOptions icons(ArrayList<DXBitmapDescriptor> icons) {
        // A null list becomes empty. An empty list leaves the paths and size as they were;
        // otherwise the paths become one per descriptor, in order, and the size comes from the
        // first.
        mIcons = icons == null ? new ArrayList<DXBitmapDescriptor>() : icons;
        if (!mIcons.isEmpty()) {
            mIconPaths.clear();
            for (DXBitmapDescriptor icon : mIcons) {
                mIconPaths.add(icon.getPath());
            }
            iconSizeFrom(mIcons.get(0));
        }
        return this;
    }

    public DXMarkerOptions icon(DXBitmapDescriptor icon) {
        // The descriptor is stored even when null, but only a non-null one replaces the paths,
        // with a single entry.
        mIcon = icon;
        if (icon != null) {
            mIconPaths.clear();
            mIconPaths.add(icon.getPath());
            iconSizeFrom(icon);
        }
        return this;
    }

    private void iconSizeFrom(DXBitmapDescriptor icon) {
        // A descriptor without both sides positive keeps the current size. If iconSize was called
        // earlier, a sized descriptor overwrites it; called later, iconSize wins.
        if (icon.getWidth() > 0 && icon.getHeight() > 0) {
            iconSize(icon.getWidth(), icon.getHeight());
        }
    }

    public DXMarkerOptions iconPath(String path) {
        mIconPaths.clear();
        mIconPaths.add(path);
        return this;
    }

    /** The icon path and the one shown while the marker is highlighted. */
    public DXMarkerOptions iconPath(String normalPath, String highlightPath) {
        mIconPaths.clear();
        mIconPaths.add(normalPath);
        mIconPaths.add(highlightPath);
        return this;
    }

    public int getIconPathCount() {
        return mIconPaths.size();
    }

    /** Icon path i; past the last one the last is returned, "" when there is none. */
    public String getIconPath(int i) {
        // With paths a and b, i = 1 and i = 5 both give b; with only a, the highlight lookup i = 1
        // also gives a.
        if (mIconPaths.isEmpty()) {
            return "";
        }
        return mIconPaths.get(Math.min(i, mIconPaths.size() - 1));
    }

    public DXMarkerOptions iconSize(int width, int height) {
        // Set directly, with no check on the values.
        mIconSizeX = width;
        mIconSizeY = height;
        return this;
    }

    public int getIconSizeX() {
        return mIconSizeX;
    }

    public int getIconSizeY() {
        return mIconSizeY;
    }

    public DXMarkerOptions highlightScale(float scale) {
        mHighlightScale = scale;
        return this;
    }

    public float getHighlightScale() {
        return mHighlightScale;
    }

    public DXMarkerOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public DXMarkerOptions alpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public DXMarkerOptions displayLevel(int level) {
        mDisplayLevel = level;
        return this;
    }

    public DXMarkerOptions rotateAngle(float angle) {
        mRotateAngle = angle;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mPosition, flags);
        dest.writeString(mTitle);
        dest.writeString(mSnippet);
        dest.writeFloat(mAnchorU);
        dest.writeFloat(mAnchorV);
        dest.writeInt(mInfoWindowOffsetX);
        dest.writeInt(mInfoWindowOffsetY);
        // Eight flags in one array, in this order; the reader must expect the same count and
        // order, so a new flag changes the layout.
        dest.writeBooleanArray(new boolean[]{mVisible, mDraggable, mGps, mFlat, mAutoOverturnInfoWindow,
                mInfoWindowEnable, mBelowMaskLayer, mRotatingMode});
        dest.writeString(tag);
        dest.writeInt(mPeriod);
        // Descriptors go through writeList here and writeParcelable below, so they must be types a
        // Parcel can write.
        dest.writeList(mIcons);
        dest.writeFloat(mZIndex);
        dest.writeFloat(mAlpha);
        dest.writeInt(mDisplayLevel);
        dest.writeFloat(mRotateAngle);
        dest.writeParcelable(mIcon, flags);
        dest.writeString(mId);
        dest.writeString(mBdid);
        dest.writeString(mFloorId);
        // Paths are written apart from the descriptors, since iconPath can set paths with no
        // descriptor.
        dest.writeStringList(mIconPaths);
        dest.writeInt(mIconSizeX);
        dest.writeInt(mIconSizeY);
        dest.writeFloat(mHighlightScale);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }
}
