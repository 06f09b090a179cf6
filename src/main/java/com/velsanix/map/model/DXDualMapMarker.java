/*
 * Keeps the marker's state in the base class fields and mirrors each change to an indoor marker
 * made by the indoor web map view. That mirror exists only after addToMap has found an indoor
 * view; before that, or when there is none, setters change only this object. removeFromMap keeps
 * the reference, so changes made afterwards still reach the indoor marker. setToTop and
 * startMarkerJumpAnimation act through the mirror alone.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXWebMapView;

/**
 * Marker of the dual (outdoor + indoor) map. The indoor H5 page draws it: on addToMap it is made
 * into the page's marker, and later changes go to that one. The outdoor view draws no markers.
 */
public class DXDualMapMarker extends DXMarker {
    private final DXMapView mMapView;
    /**
     * Null until addToMap finds an indoor view; every forwarding method checks it first.
     */
    private DXMarker mIndoorDelegate = null;

    public DXDualMapMarker(DXMapView mapView, DXMarkerOptions markerOptions) {
        mMapView = mapView;
        // Fields are copied from the options before setPosition, which runs while the delegate is
        // still null and so updates only this object.
        this.markerOptions = markerOptions;
        _id = markerOptions.getId();
        _title = markerOptions.getTitle();
        _floorId = markerOptions.getFloorId();
        _bdid = markerOptions.getBdid();
        setPosition(markerOptions.getPosition());
    }

    @Override
    public void addToMap() {
        DXWebMapView indoorMapView = mMapView.getIndoorMapView();
        if (indoorMapView == null) {
            return;
        }
        // Built from the options given to the constructor; each call that finds an indoor view
        // creates a new delegate.
        mIndoorDelegate = indoorMapView.createMarker(markerOptions);
        // Initialised with the dual map view, not with the indoor view.
        mIndoorDelegate.initialize(mMapView);
        mIndoorDelegate.addToMap();
    }

    @Override
    public void removeFromMap() {
        if (mIndoorDelegate != null) {
            mIndoorDelegate.removeFromMap();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Each setter sets the base state first, so it stays current even while no delegate
        // exists.
        super.setVisible(visible);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setVisible(visible);
        }
    }

    @Override
    public void setHighlight(boolean highlight) {
        super.setHighlight(highlight);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setHighlight(highlight);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setTitle(title);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        super.setSnippet(snippet);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setSnippet(snippet);
        }
    }

    @Override
    public void setPosition(DXLatLng position) {
        super.setPosition(position);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setPosition(position);
        }
    }

    @Override
    public void setPositionByPixels(DXScreenCoord position) {
        super.setPositionByPixels(position);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setPositionByPixels(position);
        }
    }

    @Override
    public void setIconPathNormal(String iconPath) {
        super.setIconPathNormal(iconPath);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setIconPathNormal(iconPath);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        super.setZIndex(zIndex);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setZIndex(zIndex);
        }
    }

    @Override
    public void setAnchor(float x, float y) {
        super.setAnchor(x, y);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setAnchor(x, y);
        }
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        super.setRotateAngle(rotateAngle);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setRotateAngle(rotateAngle);
        }
    }

    @Override
    public void setToTop() {
        // No base call here: only the indoor marker can be raised, so without one nothing happens.
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setToTop();
        }
    }

    @Override
    public void startMarkerJumpAnimation() {
        // Like setToTop, this has an effect only once a delegate exists.
        if (mIndoorDelegate != null) {
            mIndoorDelegate.startMarkerJumpAnimation();
        }
    }
}
