/*
 * Declares the callback that receives the new DXMapType after the map type changes.
 */
package com.velsanix.map.api;

import com.velsanix.map.interfaces.DXMapType;

/**
 * 当地图类型改变时，触发该回调
 * 具体查看DXMapType类对应的type
 */
public interface DXOnMapTypeChangedListener
{
    void onMapTypeChnagedChanged(DXMapType theme);
}
