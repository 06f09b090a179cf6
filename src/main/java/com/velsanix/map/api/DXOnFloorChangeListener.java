package com.velsanix.map.api;

/**
 * 楼层改变回调接口
 */

public interface DXOnFloorChangeListener {
    /**
     * 地图楼层改变时的回调
     * @param floorID 0F,B1等
     */
    void onFloorChange(final String floorID);
}
