/*
 * Holds a time value and a path string and carries them across Android Parcel boundaries.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, int then
 * string. CREATOR is what the framework calls to rebuild instances and arrays.
 */
package cn.pelrito.memory.main.video;

import android.os.Parcel;
import android.os.Parcelable;

public class IFrameInfo implements Parcelable{
    private int time;
    private String path;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or time and path are read from the wrong
        // slots.
        dest.writeInt(this.time);
        dest.writeString(this.path);
    }

    public IFrameInfo() {
    }

    protected IFrameInfo(Parcel in) {
        this.time = in.readInt();
        this.path = in.readString();
    }



    public static final Parcelable.Creator<IFrameInfo> CREATOR = new Parcelable.Creator<IFrameInfo>() {
        @Override
        public IFrameInfo createFromParcel(Parcel source) {
            return new IFrameInfo(source);
        }

        @Override
        public IFrameInfo[] newArray(int size) {
            return new IFrameInfo[size];
        }
    };

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
