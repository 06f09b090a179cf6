/*
 * Keeps running minimum and maximum corners over the points given to include. makeInvalid puts the
 * minimum at +MAX and the maximum at -MAX, so the first include sets both corners to that point
 * and isValid turns true. Including another bounds adds its two corners, and clone gives fresh
 * corner objects.
 */
package com.velsanix.foundation.geometry;

/**
 * Axis-aligned bounds in degrees; an invalid (empty) bounds grows to the first point included.
 */
public class DXLatLngBounds implements Cloneable {
    public DXLatLng minBoundary = new DXLatLng();
    public DXLatLng maxBoundary = new DXLatLng();

    public DXLatLngBounds() {
        makeInvalid();
    }

    public void makeInvalid() {
        minBoundary = new DXLatLng(Double.MAX_VALUE, Double.MAX_VALUE);
        maxBoundary = new DXLatLng(-Double.MAX_VALUE, -Double.MAX_VALUE);
    }

    public boolean isValid() {
        return minBoundary.mLat <= maxBoundary.mLat && minBoundary.mLng <= maxBoundary.mLng;
    }

    /**
     * Takes longitude first, unlike the DXLatLng constructor. Example: after makeInvalid,
     * include(120, 30) sets both corners to lat 30, lng 120; include(121, 31) then moves only the
     * maximum corner to lat 31, lng 121.
     */
    public void include(double lng, double lat) {
        minBoundary.mLng = Math.min(minBoundary.mLng, lng);
        minBoundary.mLat = Math.min(minBoundary.mLat, lat);
        maxBoundary.mLng = Math.max(maxBoundary.mLng, lng);
        maxBoundary.mLat = Math.max(maxBoundary.mLat, lat);
    }

    public void include(DXLatLng point) {
        if (point != null) {
            include(point.mLng, point.mLat);
        }
    }

    public void include(DXLatLngBounds bounds) {
        // An invalid bounds is skipped, since its corners at ±Double.MAX_VALUE would stretch this
        // one over everything.
        if (bounds != null && bounds.isValid()) {
            include(bounds.minBoundary);
            include(bounds.maxBoundary);
        }
    }

    @Override
    public DXLatLngBounds clone() {
        // The new bounds starts invalid, and then both of its corners are replaced with copies.
        DXLatLngBounds copy = new DXLatLngBounds();
        copy.minBoundary = new DXLatLng(minBoundary.mLat, minBoundary.mLng);
        copy.maxBoundary = new DXLatLng(maxBoundary.mLat, maxBoundary.mLng);
        return copy;
    }
}
