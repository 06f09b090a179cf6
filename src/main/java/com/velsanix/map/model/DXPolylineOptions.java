/*
 * Holds the drawing settings for one polyline and flattens them into a Parcel. Every setter stores
 * its value and returns the same object, so calls can be chained. String setters turn null into ""
 * so their getters never return null. The exception is setLineColor: there null means "not set",
 * and getLineColor then falls back to the int colour. writeToParcel writes every field in one
 * fixed sequence. Adding or moving a field therefore means changing the reading side to match, or
 * every value after it is read into the wrong field.
 */
package com.velsanix.map.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What a polyline is made from: its points (with building and floor), width, colours (line and
 * outline as "#RRGGBB" strings, or a colour int), transparency, dotted style, texture and display
 * flags. Builder style: each setter returns the options. Parceled in the order
 * DXPolylineOptionsCreator reads.
 */
public class DXPolylineOptions implements Parcelable {
    /**
     * Android's Parcelable contract needs this public static CREATOR field to rebuild an instance
     * from a Parcel.
     */
    public static final DXPolylineOptionsCreator CREATOR = new DXPolylineOptionsCreator();

    public enum LineCapType {
        LineCapButt, LineCapSquare, LineCapArrow, LineCapRound;

        /**
         * Turns an ordinal written by writeToParcel back into a constant. Any value outside 0..3
         * (for example -1 or 4) falls back to LineCapRound, which is also the field's default.
         * This overload takes an int, so the enum's own valueOf(String) is untouched.
         */
        public static LineCapType valueOf(int value) {
            LineCapType[] types = values();
            return value >= 0 && value < types.length ? types[value] : LineCapRound;
        }
    }

    public enum LineJoinType {
        LineJoinBevel, LineJoinMiter, LineJoinRound;

        /**
         * Reverse of ordinal() for join types. An out-of-range value such as 3 falls back to
         * LineJoinBevel, the same as the default in mLineJoinType.
         */
        public static LineJoinType valueOf(int value) {
            LineJoinType[] types = values();
            return value >= 0 && value < types.length ? types[value] : LineJoinBevel;
        }
    }

    /**
     * Final and never replaced. getPoints hands out this live list, so a caller's changes to it
     * change these options. Points keep the order they were added in, and duplicates are kept.
     */
    private final List<DXLatLng> mPoints = new ArrayList<DXLatLng>();
    private String mId = "";
    private String mBdid = "";
    private String mFloorId = "";
    private float mWidth = 10;
    /**
     * ARGB opaque black. Only its low 24 bits ever reach getLineColor, so the alpha byte is lost
     * there.
     */
    private int mColor = 0xFF000000;
    /**
     * Stays null until setLineColor gives it a value. While null, getLineColor derives the colour
     * from mColor.
     */
    private String mLineColor = null;
    private String mOutlineColor = "";
    private int mDottedLineType = 0;
    private float mZIndex = 0;
    private float mTransparency = 1;
    private boolean mSmooth = false;
    private LineCapType mLineCapType = LineCapType.LineCapRound;
    private LineJoinType mLineJoinType = LineJoinType.LineJoinBevel;
    private boolean mVisible = true;
    private boolean mDottedLine = false;
    private boolean mGeodesic = false;
    private boolean mUseGradient = false;
    private boolean mAboveMaskLayer = false;
    private DXBitmapDescriptor mCustomTexture = null;
    private String mCustomTexturePath = "";
    /**
     * These three lists are replaced wholesale by their setters, never merged. A null argument
     * resets the field to a new empty list.
     */
    private List<DXBitmapDescriptor> mCustomTextureList = new ArrayList<DXBitmapDescriptor>();
    private List<Integer> mCustomTextureIndex = new ArrayList<Integer>();
    private List<Integer> mColorValues = new ArrayList<Integer>();
    private float mShownRatio = 1;

    public DXPolylineOptions add(DXLatLng point) {
        mPoints.add(point);
        return this;
    }

    /**
     * A null list is ignored rather than failing. Otherwise the points are appended after those
     * already present.
     */
    public DXPolylineOptions addAll(List<DXLatLng> points) {
        if (points != null) {
            mPoints.addAll(points);
        }
        return this;
    }

    public List<DXLatLng> getPoints() {
        return mPoints;
    }

    public String getId() {
        return mId;
    }

    public DXPolylineOptions setId(String id) {
        // A null id is stored as "", so getId and the parcel never carry null for it.
        mId = id == null ? "" : id;
        return this;
    }

    public DXPolylineOptions bdid(String bdid) {
        mBdid = bdid == null ? "" : bdid;
        return this;
    }

    public String getBdid() {
        return mBdid;
    }

    public DXPolylineOptions floorId(String floorId) {
        mFloorId = floorId == null ? "" : floorId;
        return this;
    }

    public String getFloorId() {
        return mFloorId;
    }

    public DXPolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public float getWidth() {
        return mWidth;
    }

    public DXPolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    /**
     * Unlike the other string setters, this one keeps null. Passing null restores the fallback to
     * the int colour in getLineColor.
     */
    public DXPolylineOptions setLineColor(String color) {
        mLineColor = color;
        return this;
    }

    /** The line colour as set, else the colour int as "#RRGGBB". */
    public String getLineColor() {
        if (mLineColor != null) {
            return mLineColor;
        }
        // The mask drops alpha and %06X zero-pads to six upper-case hex digits. For example,
        // 0x80FF8800 becomes "#FF8800", 0xFF0000FF becomes "#0000FF", and the default gives
        // "#000000".
        return String.format("#%06X", mColor & 0xFFFFFF);
    }

    public DXPolylineOptions setOutlineColor(String color) {
        mOutlineColor = color == null ? "" : color;
        return this;
    }

    public String getOutlineColor() {
        return mOutlineColor;
    }

    public DXPolylineOptions setDottedLine(boolean dotted) {
        mDottedLine = dotted;
        return this;
    }

    public DXPolylineOptions setDottedLineType(int type) {
        mDottedLineType = type;
        return this;
    }

    public DXPolylineOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    /**
     * Stored as given, with no clamping to 0..1.
     */
    public DXPolylineOptions transparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    public float getTransparency() {
        return mTransparency;
    }

    public DXPolylineOptions setSmooth(boolean smooth) {
        mSmooth = smooth;
        return this;
    }

    public boolean getSmooth() {
        return mSmooth;
    }

    /**
     * Must not be null: writeToParcel calls ordinal() on this field. The same holds for
     * lineJoinType.
     */
    public DXPolylineOptions lineCapType(LineCapType type) {
        mLineCapType = type;
        return this;
    }

    public DXPolylineOptions lineJoinType(LineJoinType type) {
        mLineJoinType = type;
        return this;
    }

    public DXPolylineOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public DXPolylineOptions geodesic(boolean geodesic) {
        mGeodesic = geodesic;
        return this;
    }

    public DXPolylineOptions useGradient(boolean useGradient) {
        mUseGradient = useGradient;
        return this;
    }

    public DXPolylineOptions aboveMaskLayer(boolean above) {
        mAboveMaskLayer = above;
        return this;
    }

    /** A texture descriptor; its path becomes the texture path. */
    public DXPolylineOptions setCustomTexture(DXBitmapDescriptor texture) {
        // A null texture clears the descriptor but leaves any earlier path in place. Calling
        // setCustomTexturePath afterwards overrides the path copied here, so the order of the two
        // calls decides the result.
        mCustomTexture = texture;
        if (texture != null) {
            mCustomTexturePath = texture.getPath();
        }
        return this;
    }

    public DXPolylineOptions setCustomTexturePath(String path) {
        mCustomTexturePath = path == null ? "" : path;
        return this;
    }

    public String getCustomTexturePath() {
        return mCustomTexturePath;
    }

    public DXPolylineOptions setCustomTextureList(List<DXBitmapDescriptor> textures) {
        // The caller's list object itself is kept, not a copy, so later changes the caller makes
        // to it show up here and in the parcel.
        mCustomTextureList = textures == null ? new ArrayList<DXBitmapDescriptor>() : textures;
        return this;
    }

    public DXPolylineOptions setCustomTextureIndex(List<Integer> indexes) {
        mCustomTextureIndex = indexes == null ? new ArrayList<Integer>() : indexes;
        return this;
    }

    public DXPolylineOptions colorValues(List<Integer> colors) {
        mColorValues = colors == null ? new ArrayList<Integer>() : colors;
        return this;
    }

    public DXPolylineOptions setShownRatio(float ratio) {
        mShownRatio = ratio;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList relies on DXLatLng being Parcelable. The points come first, so the reader
        // must take them first too.
        dest.writeTypedList(mPoints);
        dest.writeFloat(mWidth);
        dest.writeInt(mColor);
        dest.writeInt(mDottedLineType);
        dest.writeFloat(mZIndex);
        dest.writeFloat(mTransparency);
        dest.writeString(mId);
        dest.writeInt(mLineCapType.ordinal());
        dest.writeInt(mLineJoinType.ordinal());
        // The five flags travel as one array in exactly this order. Inserting a flag in the middle
        // shifts the meaning of every flag after it on the reading side.
        dest.writeBooleanArray(new boolean[]{mVisible, mDottedLine, mGeodesic, mUseGradient, mAboveMaskLayer});
        dest.writeParcelable(mCustomTexture, flags);
        // writeList tags each element with its own type, so the descriptors and Integers can be
        // read back without a typed creator.
        dest.writeList(mCustomTextureList);
        dest.writeList(mCustomTextureIndex);
        dest.writeList(mColorValues);
        dest.writeFloat(mShownRatio);
        dest.writeString(mBdid);
        dest.writeString(mFloorId);
        // This string may be null, which writeString allows. The "not set" state of the line
        // colour therefore survives the parcel.
        dest.writeString(mLineColor);
        dest.writeString(mOutlineColor);
        // mSmooth is written as a separate int (1 or 0) after the strings, not inside the boolean
        // array above.
        dest.writeInt(mSmooth ? 1 : 0);
        dest.writeString(mCustomTexturePath);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel carries no file descriptors.
        return 0;
    }
}
