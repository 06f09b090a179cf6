/*
 * Keeps a polyline's options, and the id, floor, building and points copied from them, but hands
 * the drawing to a polyline that the indoor map view creates from the same options. addToMap
 * builds and initializes that delegate. Visibility and transparency changes go to this object's
 * own state first and then to the delegate once it exists.
 */
package com.velsanix.map.model;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXWebMapView;

/**
 * Polyline of the dual (outdoor + indoor) map, drawn by the indoor H5 page like DXDualMapMarker.
 */
public class DXDualMapPolyline extends DXPolyline {
    private final DXMapView mMapView;
    private DXPolyline mIndoorDelegate = null;

    public DXDualMapPolyline(DXMapView mapView, DXPolylineOptions polylineOptions) {
        mMapView = mapView;
        this.polylineOptions = polylineOptions;
        _id = polylineOptions.getId();
        _floorId = polylineOptions.getFloorId();
        _bdid = polylineOptions.getBdid();
        _points = polylineOptions.getPoints();
    }

    @Override
    public void addToMap() {
        // With no indoor map view yet, nothing is drawn and the delegate stays null, so later
        // setVisible and removeFromMap calls touch only this object's state.
        DXWebMapView indoorMapView = mMapView.getIndoorMapView();
        if (indoorMapView == null) {
            return;
        }
        mIndoorDelegate = indoorMapView.createPolyline(polylineOptions);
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
        super.setVisible(visible);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setVisible(visible);
        }
    }

    @Override
    public void setTransparency(float transparency) {
        super.setTransparency(transparency);
        if (mIndoorDelegate != null) {
            mIndoorDelegate.setTransparency(transparency);
        }
    }
}
