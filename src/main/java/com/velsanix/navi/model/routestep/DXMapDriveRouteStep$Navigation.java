package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

/**
* 真实导航路线
*
*/
public class DXMapDriveRouteStep$Navigation extends DXMapRouteStep {
  public DXMapDriveRouteStep$Navigation() {
  	this.mTripMode = DXTripModeType.TripModeTypeDrive;
  }
 
  @Override
  public void Start(){
  	// Without route data the drive navigation view is not opened.
  	if(routeData != null) {
  		DXCommandArgument arg = this.createCommand("");
  		arg.funcName = "startNavigation";
  		// Unlike the bus variant, no route or step parameters are passed.
  		this.mMapViewFragment.activeViewControl("NaviUIDriveNavi",arg);
  	}
  }			
}
