/*
 * Callback that receives the floor record chosen in a floor list control.
 */
package com.velsanix.map.controls;

import com.velsanix.map.api.DXIndoorFloorInfo;

public interface DXFloorListControlListener {
	public void onFloorListSelectChanged(DXIndoorFloorInfo floorInfo);
}
