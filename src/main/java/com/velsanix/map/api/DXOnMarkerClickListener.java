/*
 * Declares a callback that receives the clicked DXMarker and returns a boolean.
 */
package com.velsanix.map.api;

import com.velsanix.map.model.DXMarker;

/**
 * 点击地图marker发出该回调
 */

public interface DXOnMarkerClickListener
{
    boolean onMarkerClick(DXMarker marker);
}
