/*
 * Wraps a single String so it can be written to and read from an Android Parcel.
 */
package com.drarorel.android.nlc.view;

import android.os.Parcel;
import android.os.Parcelable;

public class MyString implements Parcelable {
    private String string;

    public static final Parcelable.Creator<MyString> CREATOR = new Creator<MyString>() {
        @Override
        public MyString createFromParcel(Parcel source) {
            // Reads back the single string that writeToParcel wrote; the two methods must stay in
            // step if fields are added.
            return new MyString(source.readString());
        }

        @Override
        public MyString[] newArray(int size) {
            return new MyString[size];
        }
    };

    public MyString(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(string);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

}
