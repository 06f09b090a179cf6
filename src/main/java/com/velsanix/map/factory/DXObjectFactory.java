package com.velsanix.map.factory;

import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.DXSceneNode;

/*****************************************************************
# 模块名: 对象工厂

# 功能说明: 用于创建场景节点对象
******************************************************************/
public abstract class DXObjectFactory implements IDXPluginBase, IDXObjectFactory {
  /**
   * 初始化
   */
  public abstract void init(DXMapView aMapView);

  /**
   * 创建scenenode
   */
  public abstract DXSceneNode createSceneNode(String aId, String aType);

  /**
   * 创建自定义Marker
   *
   * @param aMarkerOption Marker配置参数
   * @return Marker
   */
  public abstract DXMarker createMarker(DXMarkerOptions aMarkerOption);

  /**
   * 创建自定义Polyline
   *
   * @param aPolylineOption Polyline配置参数
   * @return Polyline
   */
  public abstract DXPolyline createPolyline(DXPolylineOptions aPolylineOption);
}
