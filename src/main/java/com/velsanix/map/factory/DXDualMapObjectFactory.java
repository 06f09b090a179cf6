/*
 * Object-factory plugin for the dual map view, built on DXObjectFactory. init stores the map view,
 * and every create method passes that view to the node, marker or polyline it builds, so init must
 * run before any of them. Marker and polyline creation gives a generated UUID to an options object
 * whose id is empty, builds the dual-map object, adds it to the map and returns it.
 */
package com.velsanix.map.factory;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXDualMapMarker;
import com.velsanix.map.model.DXDualMapPolyline;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.DXSceneNode;
import com.velsanix.map.scene.DXSceneUtility;

public class DXDualMapObjectFactory extends DXObjectFactory {
  /**
   * Stays null until init is called, and every create method reads it.
   */
  protected DXMapView mMapView = null;

  /**
   * 插件名称 映射DxObjectFactory
   */
  public String getPluginName() {
    // Both object factories in this package report this same plugin name.
    return "ObjectFactory";
  }

  /**
   * 初始化
   */
  public void init(DXMapView aMapView) {
    mMapView = aMapView;
  }

  /**
   * 创建scenenode
   */
  public DXSceneNode createSceneNode(String aId, String aType) {
    DXSceneNode node = new DXSceneNode();
    node.setId(aId);
    node.setName(aType);
    node.initialize(mMapView);
    return node;
  }

  /**
   * 创建自定义多点模型
   *
   * @param aMarkerOption 多点模型配置参数
   * @return 多点模型
   */
  @Override
  public DXMarker createMarker(DXMarkerOptions aMarkerOption) {
    // The generated id is written into the caller's options object, so the caller can read it
    // afterwards.
    if (aMarkerOption.getId().length() == 0) {
      aMarkerOption.setId(DXSceneUtility.createUUID());
    }
    DXDualMapMarker marker = new DXDualMapMarker(mMapView, aMarkerOption);
    // The returned marker has already been added to the map.
    marker.addToMap();
    return marker;
  }

  /**
   * 创建自定义线模型
   *
   * @param aPolylineOption 线模型配置参数
   * @return 线模型
   */
  @Override
  public DXPolyline createPolyline(DXPolylineOptions aPolylineOption) {
    if (aPolylineOption.getId().length() == 0) {
      aPolylineOption.setId(DXSceneUtility.createUUID());
    }
    DXDualMapPolyline polyline = new DXDualMapPolyline(mMapView, aPolylineOption);
    // As with markers, the returned polyline is already on the map.
    polyline.addToMap();
    return polyline;
  }
}
