package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.scene.DXSceneObject;

/**
 * A point marker on the map. This base keeps the marker's state; the map implementations
 * (DXWKTMarker for the H5 page, DXUniMapMarker / DXDualMapMarker delegating to it) also pass each
 * change on to the page.
 */
public class DXMarker extends DXSceneObject {
    protected DXMarkerOptions markerOptions = null;
    protected String _title = "";
    protected String _snippet = "";
    protected DXLatLng _position = new DXLatLng();
    /**
     * Null unless setPositionByPixels was called.
     */
    protected DXScreenCoord _screenPosition = null;
    protected String _poiId = "";
    protected float _iconWidth = 0;
    protected float _iconHeight = 0;
    protected String _iconPathNormal = "";
    protected String _iconPathHighlight = "";
    protected float _highlightScale = 1.0f;
    protected String _type = "0";
    protected float _zIndex = 0;
    /**
     * The same anchor defaults as DXMarkerOptions, 0.5 and 1.0.
     */
    protected float _anchorX = 0.5f;
    protected float _anchorY = 1.0f;
    protected float _rotateAngle = 0;

    public DXMarker() {
        super();
        // Set after super(), so it replaces the DXSceneObject default.
        _rtti = "DXMarker";
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public void setSnippet(String snippet) {
        _snippet = snippet;
    }

    public DXLatLng getPosition() {
        return _position;
    }

    public void setPosition(DXLatLng position) {
        // A null position is ignored, so _position is never null and getLatLngBounds can always
        // include it.
        if (position != null) {
            _position = position;
        }
    }

    /**
     * Places the marker at a screen point instead of a map position.
     */
    public void setPositionByPixels(DXScreenCoord position) {
        _screenPosition = position;
    }

    public String getPoiId() {
        return _poiId;
    }

    public void setIconPathNormal(String iconPath) {
        _iconPathNormal = iconPath;
    }

    public void setZIndex(float zIndex) {
        _zIndex = zIndex;
    }

    public void setAnchor(float x, float y) {
        _anchorX = x;
        _anchorY = y;
    }

    public void setRotateAngle(float rotateAngle) {
        _rotateAngle = rotateAngle;
    }

    public void setHighlight(boolean highlight) {
        _isHighlight = highlight;
    }

    /** Brings the marker above the others; only a drawn marker can. */
    public void setToTop() {
    }

    /** Lets the marker jump once; only a drawn marker can. */
    public void startMarkerJumpAnimation() {
    }

    @Override
    public DXLatLngBounds getLatLngBounds() {
        // A single point: the bounds hold only the map position. A screen position is not taken
        // into account.
        DXLatLngBounds bounds = new DXLatLngBounds();
        bounds.include(_position);
        return bounds;
    }
}
