package com.velsanix.map.model;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXWebMapView;

/**
 * Marker of the dual (outdoor + indoor) map. The indoor H5 page draws it: on addToMap it is made
 * into the page's marker, and later changes go to that one. The outdoor view draws no markers.
 */
public class DXDualMapMarker extends DXMarker {
    private final DXMapView mMapView;
    private DXMarker mIndoorDelegate = null;

    public DXDualMapMarker(DXMapView mapView, DXMarkerOptions markerOptions) {
        mMapView = mapView;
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
        // Without an indoor view nothing is drawn and no delegate exists, so later setters only
        // change this marker's own state.
        if (indoorMapView == null) {
            return;
        }
        // The page's marker is built from the same options this marker was made from.
        mIndoorDelegate = indoorMapView.createMarker(markerOptions);
        mIndoorDelegate.initialize(mMapView);
        mIndoorDelegate.addToMap();
    }

    @Override
    public void removeFromMap() {
        // The delegate is kept after removal, so setVisible and setHighlight still reach it.
        if (mIndoorDelegate != null) {
            mIndoorDelegate.removeFromMap();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // The base state is set first, so it holds even when there is no delegate yet.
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
}
