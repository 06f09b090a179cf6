/*
 * Groups the drive step behaviours. Browse draws a drive overlay under the route-results scene
 * node, built once by addToMap, and shows highlight through transparency and drawing order.
 * Navigation and Simulate draw nothing. They only open the drive navigation or drive simulation
 * view control with a command that carries just its function name.
 */
package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;

/**
 * Holder class for the Browse, Navigation and Simulate variants.
 */
public class DXMapDriveRouteStep {

    public static class Browse extends DXMapRouteStep {
    	/**
    	 * Null until addToMap builds it, so Start, removeFromMap and setHighlight skip their
    	 * overlay work while it is null.
    	 */
    	public DXRouteOverlay mRenderOverlay = null;

    	public Browse() {
    		this.mTripMode = DXTripModeType.TripModeTypeDrive;
    	}

    	@Override
    	public void Start() {
    		if (mRenderOverlay != null)
    			mRenderOverlay.zoomToSpan();
    	}

    	@Override
    	public void addToMap() {

    		DXSceneManager sm = this.mMap.getSceneManager();
    		DXNaviObjectFactory doFactory = mNaviFramework.getNaviObjectFactory();
    		if (mRenderOverlay == null) {
    			mRenderOverlay = doFactory.createDriveRouteOverlay(DXSceneUtility.createUUID(),"drive", (DXPathData.DXRouteDriveStep) routeData);
    			mRenderOverlay.setRouteState(routeData.routeState);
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
    	public DXLatLngBounds getLatLngBounds() {
    		return mRenderOverlay.getLatLngBounds();
    	}

    	/* (non-Javadoc)
    	 * @see com.velsanix.navi.model.routestep.DXMapRouteStep#setHighlight(boolean)
    	 */
    	@Override
    	public void setHighlight(boolean highLight) {
    		super.setHighlight(highLight);
    		if(mRenderOverlay == null)
    			return;

    		// A highlighted step gets transparency 1.0 and z-index 1000, while the others get 0.3
    		// and 5. With the higher z-index, the highlighted step is ordered above the rest where
    		// steps overlap.
    		if(highLight){
    			mRenderOverlay.setTransparency(1.0f);
    			mRenderOverlay.setZIndex(1000);
    		}
    		else{
    			mRenderOverlay.setTransparency(0.3f);
    			mRenderOverlay.setZIndex(5);
    		}

    	}
    }

    /**
    * 真实导航路线
    *
    */
    public static class Navigation extends DXMapRouteStep {
      public Navigation() {
      	this.mTripMode = DXTripModeType.TripModeTypeDrive;
      }
 
      @Override
      public void Start(){
      	if(routeData != null) {
      		// Unlike the bus variant, neither the route nor the step is set as a parameter.
      		DXCommandArgument arg = this.createCommand("");
      		arg.funcName = "startNavigation";
      		this.mMapViewFragment.activeViewControl("NaviUIDriveNavi",arg);
      	}
      }			
    }

    /**
    * 模拟导航路线
    *
    */
    public static class Simulate extends DXMapRouteStep  {
  
      public Simulate() {
      	this.mTripMode = DXTripModeType.TripModeTypeDrive;
      }

      @Override
      public void Start() {
      	// This simulate step has no overlay. It only activates the drive simulation control, and
      	// only when route data is present.
      	if(routeData != null) {
      		DXCommandArgument arg = this.createCommand("");
      		arg.funcName = "startSimulate";
      		this.mMapViewFragment.activeViewControl("NaviUIDriveSim",arg);
      	}

      }
    }
}
