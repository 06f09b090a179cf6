package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

/**
* 模拟导航路线
*
*/
public class DXMapDriveRouteStep$Simulate extends DXMapRouteStep  {
  
  public DXMapDriveRouteStep$Simulate() {
  	this.mTripMode = DXTripModeType.TripModeTypeDrive;
  }

  @Override
  public void Start() {
  	// Without route data the drive simulation view is not opened.
  	if(routeData != null) {
  		DXCommandArgument arg = this.createCommand("");
  		arg.funcName = "startSimulate";
  		// Opens the drive simulation view with only the function name set.
  		this.mMapViewFragment.activeViewControl("NaviUIDriveSim",arg);
  	}

  }
}
