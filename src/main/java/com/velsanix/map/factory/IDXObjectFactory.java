package com.velsanix.map.factory;

import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.scene.DXSceneNode;

/** ObjectFactory接口 */
public interface IDXObjectFactory {
  /**
   * 创建SceneNode
   */
  public DXSceneNode createSceneNode(String id, String type);

  /**
   * 创建自定义Marker
   *
   * @param aMarkerOption Marker配置参数
   * @return Marker
   */
  public DXMarker createMarker(DXMarkerOptions aMarkerOption);

  /**
   * 创建自定义Polyline
   *
   * @param aPolylineOption Polyline配置参数
   * @return Polyline
   */
  public DXPolyline createPolyline(DXPolylineOptions aPolylineOption);
}
