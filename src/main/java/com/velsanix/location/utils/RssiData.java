/*
 * Pairs an RSSI value with a time value in two package-private fields.
 */
package com.velsanix.location.utils;

public class RssiData {
    double rssi;
    long time;
};
