package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;

public class DXMapBusRouteStep$Navigation extends DXMapRouteStep {
  public DXMapBusRouteStep$Navigation() {
  	this.mTripMode = DXTripModeType.TripModeTypeBus;
  }

  @Override
  public void processLocationChanged(DXLocation location) {
  	super.processLocationChanged(location);
  }

  @Override
  public void Start(){
  	// Without route data no navigation view is opened.
  	if(routeData != null){
  		DXCommandArgument arg = this.createCommand("");
  		arg.funcName = "startNavigation";
  		arg.setParam("route",mParentRoute);
  		arg.setParam("routeStep",this);
  		// Hands the parent route and this step to the bus navigation view control.
  		this.mMapViewFragment.activeViewControl("NaviUIBusNavi",arg);
  	}

  }
}
