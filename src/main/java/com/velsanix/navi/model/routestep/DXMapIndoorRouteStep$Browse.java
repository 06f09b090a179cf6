package com.velsanix.navi.model.routestep;

import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;

/**
* 浏览室内线路
*
*/
public class DXMapIndoorRouteStep$Browse extends DXMapRouteStep {
  DXRouteOverlay mRenderOverlay = null;
  DXCommandArgument mRoute = null;

  public DXMapIndoorRouteStep$Browse() {
  	mTripMode = DXTripModeType.TripModeTypeIndoor;
  }

  @Override
  public void Start() {
  	// Start re-adds an overlay only after addToMap has created it.
  	if (routeData != null && mRenderOverlay != null) {
  		mRenderOverlay.addToMap();
  	}
  }

  @Override
  public void addToMap() {
  	DXSceneManager sm = this.mMap.getSceneManager();
  	DXNaviObjectFactory doFactory = this.mNaviFramework.getNaviObjectFactory();

  	if (mRenderOverlay == null) {
  		// The route data must be an indoor walk step, or the cast fails.
  		mRenderOverlay = doFactory.createIndoorRouteOverlay(DXSceneUtility.createUUID(), "indoor", (DXPathData.DXRouteIndoorWalkStep) this.routeData);
  		mRenderOverlay.setRouteState(routeData.routeState);
  		sm.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sm.getRootNode(),"路算结果"), mRenderOverlay);
  	}

  	mRenderOverlay.addToMap();
  }

  @Override
  public void removeFromMap(){
		// Removal is skipped when there is no route data, even if an overlay exists.
		if(routeData != null && mRenderOverlay != null) {
			mRenderOverlay.removeFromMap();
	
		}
	}
}
