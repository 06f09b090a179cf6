package com.velsanix.location.entity;

/**
 * One step-detector sample: the time, the cumulative step count and the heading in degrees.
 */
public class PedData {
    public long mTime;
    public int mStep;
    public double mAngle;

    /**
     * Values are stored as given, with no range or unit check.
     */
    public PedData(long time, int step, double angle) {
        mTime = time;
        mStep = step;
        mAngle = angle;
    }
}
