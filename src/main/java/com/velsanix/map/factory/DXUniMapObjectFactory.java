package com.velsanix.map.factory;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.model.DXUniMapMarker;
import com.velsanix.map.model.DXUniMapPolyline;
import com.velsanix.map.scene.DXSceneNode;
import com.velsanix.map.scene.DXSceneUtility;

public class DXUniMapObjectFactory extends DXObjectFactory {
  // litemap路径
  private final String UNIMAP_IMAGES_RELATIVE_PATH = "../litemap/images/";
  /**
   * Stays null until init is called, and every create method reads it.
   */
  protected DXMapView mMapView = null;

  /**
   * 插件名称 映射DxObjectFactory
   */
  public String getPluginName() {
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
   * 无忧创建自定义多点模型
   *
   * @param aMarkerOption 多点模型配置参数
   * @return 多点模型
   */
  @Override
  public DXMarker createMarker(DXMarkerOptions aMarkerOption) {
    // The generated id is stored in the caller's options object.
    if (aMarkerOption.getId().length() == 0) {
      aMarkerOption.setId(DXSceneUtility.createUUID());
    }

    // Re-sets both icon paths, with the asset scheme replaced by the relative image folder, as a
    // pair before the marker reads them.
    aMarkerOption.iconPath(replaceMarkerUri(aMarkerOption.getIconPath(0)),
        replaceMarkerUri(aMarkerOption.getIconPath(1)));
    DXMarker marker = new DXUniMapMarker(mMapView, aMarkerOption);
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

    // 替换线条
    aPolylineOption.setCustomTexturePath(replaceLineUri(aPolylineOption.getCustomTexturePath()));
    // The polyline reads the texture path after it has been rewritten.
    DXPolyline polyline = new DXUniMapPolyline(mMapView, aPolylineOption);
    polyline.addToMap();
    return polyline;
  }

  public String replaceMarkerUri(String aMarkerUri) {
    return aMarkerUri.replace("DxAppAssets://", UNIMAP_IMAGES_RELATIVE_PATH);
  }

  /**
   * Polyline textures follow the same rewrite rule as marker icons.
   */
  public String replaceLineUri(String aLineUri) {
    return aLineUri.replace("DxAppAssets://", UNIMAP_IMAGES_RELATIVE_PATH);
  }
}
