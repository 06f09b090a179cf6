/*
 * A marker that stands in for an indoor marker created by the map view's indoor object factory.
 * The first constructor keeps the map view, the factory and the options, and copies id, floor,
 * building id and position into the base fields. addToMap then builds the real marker from the
 * options, initializes it with the map view and adds it. Most setters update the base state
 * through super and then forward to that delegate, if one exists. Before addToMap they reach only
 * the base class. setToTop and startMarkerJumpAnimation forward only and have no base call.
 */
package com.velsanix.map.model;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXUniMapView;
import com.velsanix.map.factory.IDXObjectFactory;
import com.velsanix.map.wkt.DXWKTMarker;

/**
 * 包含室内图的DX覆盖物。
 *
 */
public final class DXUniMapMarker extends DXMarker {

    private DXMapView mMapView = null;
    private IDXObjectFactory mIndoorMapFactory = null;

    private DXMarker indoorDelegate;

    /**
     * 构造器。
     *
     * @param mapView 地图视图
     */
    public DXUniMapMarker(DXMapView mapView, DXMarkerOptions markerOptions) {
        // Any map view with an indoor H5 view (DXUniMapView, DXLiteMapView) can hold it.
        mMapView = mapView;
        // The indoor map view serves as the factory; addToMap relies on this reference.
        mIndoorMapFactory = mMapView.getIndoorMapView();

        this.markerOptions = markerOptions;

        _id = markerOptions.getId();
        _floorId = markerOptions.getFloorId();
        _bdid = markerOptions.getBdid();

        // A null position leaves _position at whatever the base class holds.
        if(markerOptions.getPosition() != null){
            _position = markerOptions.getPosition();
        }
    }

    /**
     * Wraps an existing marker directly. The map view and factory stay null here, so forwarding
     * works, but addToMap, which needs the factory, is only usable after the other constructor.
     */
    public DXUniMapMarker(DXWKTMarker indoorDelegate) {
        this.indoorDelegate = indoorDelegate;
    }

    /**
     * 添加标注到地图。
     */
    @Override
    public void addToMap() {
        // Each call builds a fresh delegate from markerOptions and replaces the reference. A
        // second call without removeFromMap leaves the earlier delegate unreferenced.
        indoorDelegate = mIndoorMapFactory.createMarker(markerOptions);
        // The delegate is bound to the map view before it is added.
        indoorDelegate.initialize(mMapView);
        indoorDelegate.addToMap();
    }

    /**
     * 从地图上移除覆盖物。
     */
    @Override
    public void removeFromMap() {
        // Without a delegate this is a no-op. The reference is kept after removal, so later
        // setters still reach the removed delegate.
        if (null != indoorDelegate) {
            indoorDelegate.removeFromMap();
        }
    }

    /**
     * 设置锚点。
     *
     * @param x x轴方向锚点
     * @param y y轴方向锚点
     */
    @Override
    public void setAnchor(float x, float y) {
        // Same pattern as the other setters: base state first, then the delegate once it exists.
        super.setAnchor(x, y);
        if (null != indoorDelegate) {
            indoorDelegate.setAnchor(x, y);
        }
    }

    /**
     * 设置高亮。
     *
     * @param highlighted 是否高亮
     */
    @Override
    public void setHighlight(boolean highlighted) {
        super.setHighlight(highlighted);
        if (null != indoorDelegate) {
            indoorDelegate.setHighlight(highlighted);
        }
    }

    /**
     * 设置标注图片路径。
     *
     * @param iconPath 图片路径
     */
    @Override
    public void setIconPathNormal(String iconPath) {
        super.setIconPathNormal(iconPath);
        if (null != indoorDelegate) {
            indoorDelegate.setIconPathNormal(iconPath);
        }
    }

    /**
     * 设置位置。
     *
     * @param position 位置
     */
    @Override
    public void setPosition(DXLatLng position) {
        super.setPosition(position);
        if (null != indoorDelegate) {
            indoorDelegate.setPosition(position);
        }
    }

    /**
     * 屏幕上设置标注位置。
     *
     * @param position 位置
     */
    @Override
    public void setPositionByPixels(DXScreenCoord position) {
        super.setPositionByPixels(position);
        if (null != indoorDelegate) {
            indoorDelegate.setPositionByPixels(position);
        }
    }

    /**
     * 设置旋转角度。
     *
     * @param rotateAngle 角度
     */
    @Override
    public void setRotateAngle(float rotateAngle) {

        super.setRotateAngle(rotateAngle);
        if (null != indoorDelegate) {
            indoorDelegate.setRotateAngle(rotateAngle);
        }
    }

    /**
     * Popup窗的内容。
     *
     * @param snippet 标注内容
     */
    @Override
    public void setSnippet(String snippet) {
        super.setSnippet(snippet);
        if (null != indoorDelegate) {
            indoorDelegate.setSnippet(snippet);
        }
    }

    /**
     * Popup窗的标题。
     *
     * @param title 标注标题
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (null != indoorDelegate) {
            indoorDelegate.setTitle(title);
        }
    }

    /**
     * 置于顶层。
     */
    @Override
    public void setToTop() {
        // There is no base call here, so this does nothing until a delegate exists.
        if (null != indoorDelegate) {
            indoorDelegate.setToTop();
        }
    }

    /**
     * 设置是否可见。
     *
     * @param visible 是否可见
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (null != indoorDelegate) {
            indoorDelegate.setVisible(visible);
        }
    }

    /**
     * 设置层级。
     *
     * @param z_index 层级
     */
    @Override
    public void setZIndex(float z_index) {
        super.setZIndex(z_index);
        if (null != indoorDelegate) {
            indoorDelegate.setZIndex(z_index);
        }
    }

    /**
     * 设置动画。
     */
    @Override
    public void startMarkerJumpAnimation() {
        // Only the delegate animates; a wrapper without a delegate ignores the call.
        if (null != indoorDelegate) {
            indoorDelegate.startMarkerJumpAnimation();
        }
    }

}
