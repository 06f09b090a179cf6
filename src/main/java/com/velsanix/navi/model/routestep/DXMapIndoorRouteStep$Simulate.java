package com.velsanix.navi.model.routestep;

import android.view.View;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;

/**
* 室内模拟导航
*
*/
public class DXMapIndoorRouteStep$Simulate extends DXMapRouteStep {
  
  public DXMapIndoorRouteStep$Simulate() {
  	mTripMode = DXTripModeType.TripModeTypeIndoor;
  }

  @Override
  public void Start() {
  	if (routeData != null) {
  		// Navigation 去站内，搜索按钮隐藏 
  		if(mMap.getDxGoToStationButtonControl() != null)
  				mMap.getDxGoToStationButtonControl().setVisibility(View.GONE);
  
  		if(mMap != null)
  			mMap.setBottomPadding(DXMapIndoorRouteStep.INDOOR_NAVI_VIEW_HEIGHT);

  		// The route data must be an indoor walk step, with start and end points set.
  		DXPathData.DXRouteIndoorWalkStep routedata = (DXPathData.DXRouteIndoorWalkStep) routeData;
  		DXPathData.DXPointInfo mStartPoint = routedata.mStartPoint;
  		DXPathData.DXPointInfo mEndPoint = routedata.mEndPoint;

  		DXCommandArgument arg = DXCommandArgument.createWithFuncName("startSimulate");
  		// Marks the command as simulation; the value is the string "true".
  		arg.setParam("simulate","true");
  		arg.setParam("bdid",routedata.mBDID);
  		arg.setParam("level",routedata.mWalkPath.getLevel());
  		arg.setParam("routeState", routeState);
  		arg.setParam("startLon", mStartPoint.mPosition.getLongitude());
  		arg.setParam("startLat", mStartPoint.mPosition.getLatitude());
  		arg.setParam("startFloorId", mStartPoint.mFloorId);
  		arg.setParam("startName", mStartPoint.mName);
  		arg.setParam("targetLon", mEndPoint.mPosition.getLongitude());
  		arg.setParam("targetLat", mEndPoint.mPosition.getLatitude());

  		arg.setParam("targetFloorId", mEndPoint.mFloorId);
  		arg.setParam("targetName", mEndPoint.mName);
  		// Unlike the navigation variant, the indoor JSON is passed directly and not wrapped in an
  		// array.
  		arg.setParam("routeData", mNaviFramework.getSelectedRoutePath().indoorPathJsonObject);
  		arg.setParam("funcName", "showRoutePosWithPos");
  		mMap.executeCommand(arg);
  	}
  
  }
  
  @Override
  public void Stop() {
  	
  }
}
