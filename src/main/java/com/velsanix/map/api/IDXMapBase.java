/*
 * Operations common to maps: zooming, moving to a Mercator point with tilt, heading and range,
 * changing floor, fitting bounds, feeding location and sensor data, reading the current building
 * and floor, the camera listener and position, removing features, and pushing and popping view
 * state.
 */
package com.velsanix.map.api;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.scene.DXSceneObject;

public interface IDXMapBase {
    void zoomIn();
    void zoomOut();

    void moveTo(double mercatorX, double mercatorY, String floorId, String BDID, float tilt, float heading, float range);  //平移到经纬度点
    void changeFloor(String floorId); //切换楼层

    void flyToBoundary(DXLatLngBounds latLngBds, String floorId, String bid, int duration);

    void updateLocation(DXLocation loc); //定位点更新
    void updateSensorData(String sensorData); //传感器数据更新

    DXIndoorBuildingInfo getCurrentBuildingInfo(); //获取当前楼宇信息
    String getCurrentFloorId(); //获取当前楼层id

    void setOnCameraChangeListener(DXOnCameraChangeListener listener);
    DXCameraPosition getCameraPosition();

    void removeFeature(DXSceneObject feature);

    DXMapViewState pushState(boolean buildingOnly);
    void popState();
}
