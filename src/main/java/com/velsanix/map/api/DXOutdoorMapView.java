/*
 * Provides an outdoor map view built on DXBaseView that meets IDXMapBase with empty bodies. Every
 * overridden method either does nothing or returns null, so floor, building, state and camera
 * queries yield null, while move, zoom, location, sensor and listener calls change nothing.
 * Construction goes straight to DXBaseView through the four standard Android View constructor
 * forms.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.util.AttributeSet;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.DXSceneObject;

public class DXOutdoorMapView  extends DXBaseView implements IDXMapBase {

    /**
     * Used when the view is created in code, without layout attributes.
     */
    public DXOutdoorMapView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from an XML layout.
     */
    public DXOutdoorMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr is a theme attribute that supplies default styling.
     */
    public DXOutdoorMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * defStyleRes is a style resource used when defStyleAttr supplies nothing.
     */
    public DXOutdoorMapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null, so any caller that reads the floor id needs a null check.
     */
    @Override
    public String getCurrentFloorId() {
        return null;
    }

    @Override
    public void changeFloor(String id) {

    }

    @Override
    public void moveTo(double latitude, double longitude, String buildingId, String floorId, float zoom, float tilt, float rotation) {

    }

    @Override
    public void setOnCameraChangeListener(DXOnCameraChangeListener listener) {

    }

    @Override
    public void removeFeature(DXSceneObject anObject) {

    }

    @Override
    public void flyToBoundary(DXLatLngBounds bounds, String buildingId, String floorId, int padding) {

    }

    @Override
    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        return null;
    }

    /**
     * Returns null instead of a saved state, and popState below restores nothing.
     */
    @Override
    public DXMapViewState pushState(boolean animated) {
        return null;
    }

    @Override
    public void popState() {

    }

    @Override
    public void updateLocation(DXLocation location) {

    }

    @Override
    public void updateSensorData(String sensorData) {

    }

    @Override
    public void zoomIn() {

    }

    @Override
    public void zoomOut() {

    }

    /**
     * Returns null, so callers get no DXCameraPosition from this view.
     */
    @Override
    public DXCameraPosition getCameraPosition() {
        return null;
    }
}
