/*
 * Plain holder for one sensor reading: values, accuracy, timestamp, type.
 */
package com.velsanix.navigation.location.common;

/**
 * sensor info
 */

public class DXSensorEvent {
    public float[] values;
    public int accuracy;
    public long timestamp;
    public int sensorType;
}
