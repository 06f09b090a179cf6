/*
 * Navigation options that start with the trip mode set to bus.
 */
package com.velsanix.navi.api;

import com.velsanix.map.interfaces.DXTripModeType;

public class DXBusNaviOptions extends DXNaviOptions {
	public DXBusNaviOptions() {
		this.tripMode = DXTripModeType.TripModeTypeBus;
	}
}
