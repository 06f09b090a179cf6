/*
 * Callback contract: one method signals finishing, another receives a moved DXLatLng position.
 */
package com.velsanix.map.interfaces;

import com.velsanix.foundation.geometry.DXLatLng;

public interface SmoothFinishInterface {
	public void SmoothFinish();
	public void onSmoothMoved(DXLatLng loc);
}
