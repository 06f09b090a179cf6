/*
 * Describes one media entry of a list item, with its size, URLs, target and action. It can be
 * moved either as an Android Parcelable or through Java serialization.
 */
package com.bratevel.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ListItemSubMediaBean implements Parcelable, Serializable {

    public int type;
    public String id;
    public String url;
    public String mUrl;
    public int w;
    public int h;
    public String target;
    public int action;


    public ListItemSubMediaBean() {
        super();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: int, three strings, two ints,
     * string, int. Changing one side without the other scrambles the values.
     */
    public ListItemSubMediaBean(Parcel in) {
        super();
        this.type = in.readInt();
        this.id = in.readString();
        this.url = in.readString();
        this.mUrl = in.readString();
        this.w = in.readInt();
        this.h = in.readInt();
        this.target = in.readString();
        this.action = in.readInt();
    }

    /**
     * Static field that the Android Parcelable mechanism looks up to rebuild single instances and
     * arrays.
     */
    public static final Creator<ListItemSubMediaBean> CREATOR = new Creator<ListItemSubMediaBean>() {
        public ListItemSubMediaBean createFromParcel(Parcel in) {
            return new ListItemSubMediaBean(in);
        }

        public ListItemSubMediaBean[] newArray(int size) {
            return new ListItemSubMediaBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(mUrl);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeString(target);
        dest.writeInt(action);
    }
}
