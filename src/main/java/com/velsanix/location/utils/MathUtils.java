package com.velsanix.location.utils;

import java.util.ArrayList;

/**
 * Math helpers of the location module; the geodetic distance is the foundation's.
 */
public class MathUtils {

    /** Rounded mean of a list of numbers (RSSI values), 0 for an empty list. */
    public static int avg(ArrayList values) {
        // A null or empty list gives 0.
        if (values == null || values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Object v : values) {
            // Each element must be a Number, or a ClassCastException is thrown.
            sum += ((Number) v).doubleValue();
        }
        // Math.round rounds halves up, e.g. [-70, -71] has mean -70.5, which gives -70.
        return (int) Math.round(sum / values.size());
    }

    public static double getGeodeticCircleDegree(double lng1, double lat1, double lng2, double lat2) {
        return com.velsanix.foundation.math.MathUtils.getGeodeticCircleDegree(lng1, lat1, lng2, lat2);
    }
}
