/*
 * Holds one beacon observation: an identifier string, a signal strength, a count and a time in
 * milliseconds, and can be written to and rebuilt from an Android Parcel.
 */
package com.velsanix.navigation.location.services.sensors.beacon;

import android.os.Parcel;
import android.os.Parcelable;

public class BeaconMacRssRecord implements Parcelable
{
    public String mMac = null;
    public int mRss = 0;
    public int mCount = 0;
    public long mTime = 0;

    /**
     * Fields must be read in exactly the order writeToParcel writes them, string, int, int, long,
     * or the values shift.
     */
    BeaconMacRssRecord(Parcel source) {
        mMac = source.readString();
        mRss = source.readInt();
        mCount = source.readInt();
        mTime = source.readLong();
    }

    /**
     * Copies field by field; the identifier string object is shared, not duplicated.
     */
    public BeaconMacRssRecord(BeaconMacRssRecord record) {
        mMac = record.mMac;
        mRss = record.mRss;
        mCount = record.mCount;
        mTime = record.mTime;
    }

    /**
     * A new observation counts as one sighting, timed at the current wall clock.
     */
    public BeaconMacRssRecord(String mac, int rss)
    {
        mMac = mac;
        mRss = rss;
        mCount = 1;
        mTime = System.currentTimeMillis();
    }

    /**
     * Same as above but with a caller-supplied time, such as a recorded one.
     */
    public BeaconMacRssRecord(String mac, int rss, long time)
    {
        mMac = mac;
        mRss = rss;
        mCount = 1;
        mTime = time;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public String toString()
    {
        String description = "";

        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mMac);
        dest.writeInt(mRss);
        dest.writeInt(mCount);
        dest.writeLong(mTime);
    }

    /**
     * Android uses this to rebuild records and arrays of records from a Parcel.
     */
    public final static Parcelable.Creator<BeaconMacRssRecord> CREATOR = new Parcelable.Creator<BeaconMacRssRecord>()
    {
        public BeaconMacRssRecord createFromParcel(Parcel source)
        {
                return new BeaconMacRssRecord(source);
        }

        public BeaconMacRssRecord[] newArray(int size)
        {
            return new BeaconMacRssRecord[size];
        }
    };
}
