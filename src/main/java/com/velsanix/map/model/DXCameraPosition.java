package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;

/**
 * Where the map camera looks: the target point (a DXLatLngFlrBid when the floor and building are
 * known), the zoom level or range, the tilt and the bearing in degrees.
 */
public class DXCameraPosition {
    /**
     * All fields are final, so moving the camera means building a new position.
     */
    public final DXLatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public DXCameraPosition(DXLatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
