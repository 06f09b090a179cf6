package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;

/**
* 浏览公交线路
*
*/
public class DXMapBusRouteStep$Browse extends DXMapRouteStep {
  public DXRouteOverlay mRenderOverlay = null;

  /**
   * Marks this step as bus travel for the route step base.
   */
  public DXMapBusRouteStep$Browse() {
  	this.mTripMode = DXTripModeType.TripModeTypeBus;
  }

  @Override
  public void Start() {
  	if (mRenderOverlay != null)
  		mRenderOverlay.zoomToSpan();
  }

  //添加到地图上的实体图形
  @Override
  public void addToMap() {

  	DXSceneManager sm = this.mMap.getSceneManager();
  	DXNaviObjectFactory doFactory = mNaviFramework.getNaviObjectFactory();
  	// The overlay is built only once; later calls just re-add the same overlay to the map.
  	if (mRenderOverlay == null) {
  		//根据路线数据创建overlay对象
  		mRenderOverlay = doFactory.createBusRouteOverlay(DXSceneUtility.createUUID(), "bus", (DXPathData.DXRouteBusStep) routeData);
  		mRenderOverlay.setRouteState(routeData.routeState);
  		// Browse overlays are placed under the scene node named "路算结果", which must exist in the
  		// scene.
  		sm.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sm.getRootNode(), "路算结果"), mRenderOverlay);
  	}

  	//将路线数据的线，节点，以及企业数据节点添加到视图中
  	mRenderOverlay.addToMap();
  }

  @Override
	public void removeFromMap(){
		if (mRenderOverlay != null)
			mRenderOverlay.removeFromMap();
	}
  
  @Override
  public void setHighlight(boolean highLight){
  	super.setHighlight(highLight);
  	if(mRenderOverlay == null)
  		return;
  
  	// Bus overlays are shown only while highlighted and hidden otherwise.
  	if(highLight){
  		mRenderOverlay.setVisible(true);
  	}
  	else{
  		mRenderOverlay.setVisible(false);
  	}
  }

  @Override
  public DXLatLngBounds getLatLngBounds() {
  	// Throws if called before addToMap has created the overlay.
  	return mRenderOverlay.getLatLngBounds();
  }
}
