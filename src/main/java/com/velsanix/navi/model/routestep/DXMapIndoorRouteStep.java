/*
 * Groups the indoor walking step behaviours and a shared bottom padding value. Browse draws an
 * indoor overlay under the route-results node, created once by addToMap. Navigation and Simulate
 * instead hide the station button, set the map's bottom padding and build a command on the map.
 * The command carries the building id, level, route state, start and target coordinates, floors
 * and names, and the selected path's indoor JSON. Navigation also keeps a finished flag, so
 * location updates are ignored after Stop.
 */
package com.velsanix.navi.model.routestep;

import android.view.View;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;

import org.json.JSONArray;

/**
 * Holds only the variants and INDOOR_NAVI_VIEW_HEIGHT, a public mutable value that both Navigation
 * and Simulate pass to setBottomPadding when they start.
 */
public class DXMapIndoorRouteStep{
	//导航状态下传入的bottompadding高度
	public static int INDOOR_NAVI_VIEW_HEIGHT=60;

    /**
    * 浏览室内线路
    *
    */
    public static class Browse extends DXMapRouteStep {
      DXRouteOverlay mRenderOverlay = null;
      DXCommandArgument mRoute = null;

      public Browse() {
      	mTripMode = DXTripModeType.TripModeTypeIndoor;
      }

      @Override
      public void Start() {
      	// Start re-adds the overlay instead of zooming to it, and does nothing until addToMap has
      	// built the overlay.
      	if (routeData != null && mRenderOverlay != null) {
      		mRenderOverlay.addToMap();
      	}
      }

      @Override
      public void addToMap() {
      	DXSceneManager sm = this.mMap.getSceneManager();
      	DXNaviObjectFactory doFactory = this.mNaviFramework.getNaviObjectFactory();

      	if (mRenderOverlay == null) {
      		mRenderOverlay = doFactory.createIndoorRouteOverlay(DXSceneUtility.createUUID(), "indoor", (DXPathData.DXRouteIndoorWalkStep) this.routeData);
      		mRenderOverlay.setRouteState(routeData.routeState);
      		sm.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sm.getRootNode(),"路算结果"), mRenderOverlay);
      	}

      	mRenderOverlay.addToMap();
      }

      @Override
      public void removeFromMap(){
    		if(routeData != null && mRenderOverlay != null) {
    			mRenderOverlay.removeFromMap();
	
    		}
    	}
    }

    /**
    * 实际导航室内线路
    *
    */
    public static class Navigation extends DXMapRouteStep {
      public String mBDID = "";
      public Boolean mHasIndoorLocation = false;
      public Navigation() {
      	mTripMode = DXTripModeType.TripModeTypeIndoor;
      }

      @Override
      public void Initialize(DXNaviFramework framework) {
      	super.Initialize(framework);
      }

      @Override
      public void Start() {
      	// The flag is cleared on every Start, so a step that is restarted after Stop handles
      	// locations again.
      	mIsFinished = false;

      	if (routeData != null) {
      		// Navigation 去站内，搜索按钮隐藏
      		if(mMap.getDxGoToStationButtonControl() != null)
      				mMap.getDxGoToStationButtonControl().setVisibility(View.GONE);

      		if(mMap != null)
      			mMap.setBottomPadding(DXMapIndoorRouteStep.INDOOR_NAVI_VIEW_HEIGHT);

      		// The cast requires this step's data to be indoor walk step data; the building id,
      		// level and both end points all come from it.
      		DXPathData.DXRouteIndoorWalkStep routedata = (DXPathData.DXRouteIndoorWalkStep) routeData;

      		DXCommandArgument arg = DXCommandArgument.createWithFuncName("startNavigation");
      		arg.setParam("bdid",routedata.mBDID);
      		arg.setParam("level",routedata.mWalkPath.getLevel());
      		// This is the step's own routeState field, not the one read from the route data.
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
      		// The route JSON comes from the framework's currently selected route path, not from
      		// this step's data. Navigation wraps it in a one-element array, while Simulate passes
      		// the object itself.
      		routeDatas.put(mNaviFramework.getSelectedRoutePath().indoorPathJsonObject);
      		arg.setParam("routeData", routeDatas);
      		// The function name is also stored as an ordinary parameter, separate from the
      		// startNavigation name the command was created with.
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
      	// After Stop sets the flag, updates are dropped before the base handling sees them.
      	if (mIsFinished)
      		return;
      	super.processLocationChanged(point);
      }
    }

    /**
    * 室内模拟导航
    *
    */
    public static class Simulate extends DXMapRouteStep {
  
      public Simulate() {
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

      		DXPathData.DXRouteIndoorWalkStep routedata = (DXPathData.DXRouteIndoorWalkStep) routeData;
      		DXPathData.DXPointInfo mStartPoint = routedata.mStartPoint;
      		DXPathData.DXPointInfo mEndPoint = routedata.mEndPoint;

      		DXCommandArgument arg = DXCommandArgument.createWithFuncName("startSimulate");
      		// The simulate flag is passed as the string "true", not as a boolean.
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
      		// The selected path's indoor JSON is passed as the bare object, unlike the array
      		// Navigation sends.
      		arg.setParam("routeData", mNaviFramework.getSelectedRoutePath().indoorPathJsonObject);
      		arg.setParam("funcName", "showRoutePosWithPos");
      		mMap.executeCommand(arg);
      	}
  
      }
  
      @Override
      public void Stop() {
  	
      }
    }
}
