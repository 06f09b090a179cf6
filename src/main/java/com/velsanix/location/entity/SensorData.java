/*
 * A three-axis reading stamped with the wall-clock time at construction and stored as x, y, z in a
 * new array.
 */
package com.velsanix.location.entity;

public class SensorData {
	public SensorData(float x, float y, float z) {
		mTime = System.currentTimeMillis();
		mValues = new float[3];
		mValues[0] = x;
		mValues[1] = y;
		mValues[2] = z;
	}
	public long mTime;
	public float mValues[];
}
