/*
 * One pressure sample with its timestamp, printed using the default locale.
 */
package com.velsanix.location.entity;

public class PressData {
    public PressData(long time, double press) {
        mTime = time;
        mPress = press;
    }

    @Override
    public String toString() {
        return String.format("Time=%d, Press=%f", mTime, mPress);
    }

    public long mTime;
    public double mPress;
}
