/*
 * A polyline that forwards to an indoor polyline made by the map view's indoor object factory. The
 * constructor keeps the map view, the factory and the options. addToMap creates, initializes and
 * adds the delegate, and the remaining methods act on it only once it exists.
 */
package com.velsanix.map.model;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXUniMapView;
import com.velsanix.map.factory.IDXObjectFactory;

/**
 * 折线。
 *
 */
public class DXUniMapPolyline extends DXPolyline {

    private DXMapView mMapView = null;
    private IDXObjectFactory mIndoorMapFactory = null;

    private DXPolyline indoorDelegate;
    /**
     * 构造函数。
     */
    public DXUniMapPolyline(DXMapView mapView, DXPolylineOptions polylineOptions) {
        // Any map view with an indoor H5 view (DXUniMapView, DXLiteMapView) can hold it.
        mMapView = mapView;
        // The indoor map view supplies the factory that addToMap calls.
        mIndoorMapFactory = mMapView.getIndoorMapView();
        this.polylineOptions = polylineOptions;
    }

    /**
     * 添加到地图上。
     */
    @Override
    public void addToMap() {
        // Each call replaces the delegate with a new one built from polylineOptions.
        indoorDelegate = mIndoorMapFactory.createPolyline(polylineOptions);
        indoorDelegate.initialize(mMapView);
        indoorDelegate.addToMap();
    }

    /**
     * 从地图中移除覆盖物。
     */
    @Override
    public void removeFromMap() {
        if(null != indoorDelegate){
            indoorDelegate.removeFromMap();
        }
    }

    /**
     * 设置透明度。
     *
     * @param alpha 透明度（从0~1）
     */
    @Override
    public void setTransparency(float alpha) {
        // Unlike setVisible, this does not call super, so before addToMap the transparency change
        // is dropped.
        if(null != indoorDelegate){
            indoorDelegate.setTransparency(alpha);
        }
    }

    /**
     * 设置是否可见。
     *
     * @param visible 可见/不可见
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if(null != indoorDelegate){
            indoorDelegate.setVisible(visible);
        }
    }

}
