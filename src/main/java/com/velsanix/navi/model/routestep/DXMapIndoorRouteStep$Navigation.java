package com.velsanix.navi.model.routestep;

import android.view.View;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;

import org.json.JSONArray;

/**
* 实际导航室内线路
*
*/
public class DXMapIndoorRouteStep$Navigation extends DXMapRouteStep {
  public String mBDID = "";
  public Boolean mHasIndoorLocation = false;
  public DXMapIndoorRouteStep$Navigation() {
  	mTripMode = DXTripModeType.TripModeTypeIndoor;
  }

  @Override
  public void Initialize(DXNaviFramework framework) {
  	super.Initialize(framework);
  }

  @Override
  public void Start() {
  	// Clears the finished flag so location updates are processed again after a restart.
  	mIsFinished = false;

  	// The station button lookup runs before the mMap null check below, so a null mMap throws here
  	// first.
  	if (routeData != null) {
  		// Navigation 去站内，搜索按钮隐藏
  		if(mMap.getDxGoToStationButtonControl() != null)
  				mMap.getDxGoToStationButtonControl().setVisibility(View.GONE);

  		if(mMap != null)
  			mMap.setBottomPadding(DXMapIndoorRouteStep.INDOOR_NAVI_VIEW_HEIGHT);

  		DXPathData.DXRouteIndoorWalkStep routedata = (DXPathData.DXRouteIndoorWalkStep) routeData;

  		DXCommandArgument arg = DXCommandArgument.createWithFuncName("startNavigation");
  		arg.setParam("bdid",routedata.mBDID);
  		arg.setParam("level",routedata.mWalkPath.getLevel());
  		// Passes this step's own route state, copied from its route data by the factory.
  		arg.setParam("routeState", routeState);

  		DXPathData.DXPointInfo mStartPoint = routedata.mStartPoint;
  		DXPathData.DXPointInfo mEndPoint = routedata.mEndPoint;

  		arg.setParam("startLon", mStartPoint.mPosition.getLongitude());
  		arg.setParam("startLat", mStartPoint.mPosition.getLatitude());
  		arg.setParam("startFloorId", mStartPoint.mFloorId);
  		arg.setParam("startName", mStartPoint.mName);
  		arg.setParam("targetLon", mEndPoint.mPosition.getLongitude());
  		arg.setParam("targetLat", mEndPoint.mPosition.getLatitude());

  		arg.setParam("targetFloorId", mEndPoint.mFloorId);
  		arg.setParam("targetName", mEndPoint.mName);
  		JSONArray routeDatas = new JSONArray();
  		// Indoor navigation sends the selected path's indoor JSON wrapped in a one-element array.
  		routeDatas.put(mNaviFramework.getSelectedRoutePath().indoorPathJsonObject);
  		arg.setParam("routeData", routeDatas);
  		// This overwrites funcName with "showRoutePosWithPos" in the argument's parameters.
  		arg.setParam("funcName", "showRoutePosWithPos");
  		mMap.executeCommand(arg);
  	}

  }

  @Override
  public void Stop() {
  	mIsFinished = true;
  }

  @Override
  public void processLocationChanged(DXLocation point) {
  	// Location updates after Stop are ignored until the next Start.
  	if (mIsFinished)
  		return;
  	super.processLocationChanged(point);
  }
}
