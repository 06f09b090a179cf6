/*
 * Holds one location estimate and converts it to a Parcel, a compact byte array, JSON or a log
 * line. Every form carries only x, y, z, r, a, w, t, d and o, so step_length_, floorId, bid,
 * source and the other fields are lost in conversion. The byte form writes r, w, a while the
 * Parcel writes r, a, w, so the two orders are not interchangeable.
 */
package com.velsanix.location.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.velsanix.location.utils.LogUtils;
import com.velsanix.location.utils.MapUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationResult implements Parcelable, Comparable {

    /**
     * Android finds the Parcelable creator through this static field, which must be named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new LocationResultCreator();

    public static final int OFFLINE = 1;
    public static final int ONLINE = 2;

    public double x, y;
    public int z;        //所在楼层
    public long t;        //时间戳
    public float r, a;
    public float w;        //权重
    public int d;
    public int o;        //定位模式，离线，在线...
    public double step_length_;
    public double zero_angle_;
    public long location_t_;
    public int type;
    public double other_left;

    public String floorId;
    public String checkPoint = "";

    //定位来源
    public int source = 0;
    public String bid;

    /**
     * The timestamp starts at the current time, while floorId and bid stay null.
     */
    public LocationResult() {
        x = 0;
        y = 0;
        z = 0;
        r = 0;
        a = 0;
        w = 0;
        t = System.currentTimeMillis();
        d = 0;
        o = 0;
        step_length_ = 0;
        zero_angle_ = 0;
        location_t_ = 0;
        source = 0;
        checkPoint="";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two methods must change
     * together.
     */
    LocationResult(Parcel parcel) {
        x = parcel.readDouble();
        y = parcel.readDouble();
        z = parcel.readInt();
        r = parcel.readFloat();
        a = parcel.readFloat();
        w = parcel.readFloat();
        t = parcel.readLong();
        d = parcel.readInt();
        o = parcel.readInt();
    }

    /**
     * Layout is a 4-byte count, then 46 bytes per record: 8+8 for x,y, 2 for z, 8 for t, then 4
     * each for r, w, a, d and o. Two records take 96 bytes. A null input gives an empty list.
     * Truncated data is logged, and the records decoded before the error are returned.
     */
    public static ArrayList decode(byte[] data) {
        ArrayList array = new ArrayList();
        if (data == null) return array;
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            int count = buffer.getInt();
            for (int i = 0; i < count; ++i) {
                LocationResult result = new LocationResult();
                result.x = buffer.getDouble();
                result.y = buffer.getDouble();
                result.z = buffer.getShort();
                result.t = buffer.getLong();
                result.r = buffer.getFloat();
                result.w = buffer.getFloat();
                result.a = buffer.getFloat();
                result.d = buffer.getInt();
                result.o = buffer.getInt();
                array.add(result);
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        return array;
    }

    /**
     * Elements must be LocationResult or the cast throws. z is cut to a short, so floors outside
     * -32768..32767 wrap. Each record takes 46 of the 48 bytes allocated for it, and the copy
     * keeps only the written bytes.
     */
    public static byte[] encocde(ArrayList array) {
        ByteBuffer buffer = ByteBuffer.allocate(4 + array.size() * 48);
        buffer.putInt(array.size());
        for (Object object : array) {
            LocationResult result = (LocationResult) object;
            buffer.putDouble(result.x);
            buffer.putDouble(result.y);
            buffer.putShort((short) (result.z));
            buffer.putLong(result.t);
            buffer.putFloat(result.r);
            buffer.putFloat(result.w);
            buffer.putFloat(result.a);
            buffer.putInt(result.d);
            buffer.putInt(result.o);
        }
        return MapUtils.copyOf(buffer.array(), buffer.position());
    }

    /**
     * The weight difference is truncated to int, so weights closer than 1 compare as equal: with
     * 0.2 here and 0.9 in another, the result is 0. This overload runs only when the argument's
     * static type is LocationResult.
     */
    public int compareTo(LocationResult another) {
        return (int) (another.w - w);
    }

    @Override
    public int compareTo(Object object) {
        return 0;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * A NaN or infinite double makes put throw; the exception is logged and the keys added so far
     * are returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("z", z);
            json.put("r", r);
            json.put("a", a);
            json.put("w", w);
            json.put("t", t);
            json.put("d", d);
            json.put("o", o);
        } catch (JSONException e) {
            LogUtils.log(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Formats t in the device's local time zone; a null bid prints as "null".
        builder.append(DateFormat.format("yyyy-MM-dd HH:mm:ss", t)).append(" ");
        builder.append("Result: ").append(bid).append(", ").append(d).append(", ").append(z)
                .append(" Floor (").append(x).append(",").append(y).append("), ")
                .append(r).append(", ").append(a).append(", ").append(w).append(", ")
                .append(t).append(", ");
        builder.append(o == ONLINE ? "Online" : (o == OFFLINE ? "Offline" : "Unknown"));
        return builder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(x);
        parcel.writeDouble(y);
        parcel.writeInt(z);
        parcel.writeFloat(r);
        parcel.writeFloat(a);
        parcel.writeFloat(w);
        parcel.writeLong(t);
        parcel.writeInt(d);
        parcel.writeInt(o);
    }

}
