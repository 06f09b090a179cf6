/*
 * Holds the drawing state of a polyline overlay: width, texture, colours, transparency, smoothing
 * and points. The shown setters store values as given, with no checks.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;

import java.util.List;

public class DXPolyline extends DXBaseOverlay {
    /**
     * Starting values are a width of 10, a transparency of 1, empty strings for the texture and
     * both colours, and no points until a list is assigned.
     */
    protected float _width = 10;
    protected String _texturePath = "";
    protected String _lineColor = "";
    protected String _outlineColor = "";
    protected float _transparency = 1;
    protected boolean _smooth = false;
    protected List<DXLatLng> _points = null;
    protected DXPolylineOptions polylineOptions;


    public DXPolyline() {
        // Names the overlay kind on the base class field that this class inherits.
        this.overlayName = "polyline";
    }

    public boolean getSmooth() {
        return this._smooth;
    }

    public float getTransparency() {
        return this._transparency;
    }

    public void setSmooth(boolean value) {
        this._smooth = value;

    }

    public void setTransparency(float value) {
        this._transparency = value;
    }

    public void setZIndex(float zIndex) {


    }
}
