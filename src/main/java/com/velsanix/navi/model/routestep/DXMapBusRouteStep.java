/*
 * Groups the bus step behaviours. Browse draws a bus overlay under the route-results scene node
 * and shows or hides it on highlight. Navigation passes the parent route and this step to the bus
 * navigation view control. Simulate does the same for the bus simulation control, draws its
 * overlay under the navigation-route node and drives the overlay's path smoothing as its listener.
 * In Browse and Simulate, addToMap builds the overlay on the first call and reuses it afterwards,
 * so Start only has an overlay to act on once addToMap has run.
 */
package com.velsanix.navi.model.routestep;

import android.util.Log;
import android.widget.Toast;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.overlay.DXRouteSmoothListener;
import com.velsanix.navi.model.path.DXPathData;

/**
 * Holder class for the Browse, Navigation and Simulate variants.
 */
public class DXMapBusRouteStep {

    /**
    * 浏览公交线路
    *
    */
    public static class Browse extends DXMapRouteStep {
      /**
       * Stays null until addToMap builds it, which is why Start, removeFromMap and setHighlight
       * check it first.
       */
      public DXRouteOverlay mRenderOverlay = null;

      public Browse() {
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
      	// The overlay is built only once; later calls re-add the same overlay instead of creating
      	// and attaching another.
      	if (mRenderOverlay == null) {
      		//根据路线数据创建overlay对象
      		mRenderOverlay = doFactory.createBusRouteOverlay(DXSceneUtility.createUUID(), "bus", (DXPathData.DXRouteBusStep) routeData);
      		mRenderOverlay.setRouteState(routeData.routeState);
      		// The overlay becomes a child of the node found by name in the scene tree, which
      		// groups it with the other route-result graphics.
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
      	// Base highlight state is updated even when no overlay exists yet.
      	super.setHighlight(highLight);
      	if(mRenderOverlay == null)
      		return;
  
      	// Highlight is shown only through visibility, so a bus step that is not highlighted is
      	// hidden rather than dimmed.
      	if(highLight){
      		mRenderOverlay.setVisible(true);
      	}
      	else{
      		mRenderOverlay.setVisible(false);
      	}
      }

      @Override
      public DXLatLngBounds getLatLngBounds() {
      	return mRenderOverlay.getLatLngBounds();
      }
    }

    public static class Navigation extends DXMapRouteStep {
      public Navigation() {
      	this.mTripMode = DXTripModeType.TripModeTypeBus;
      }

      @Override
      public void processLocationChanged(DXLocation location) {
      	super.processLocationChanged(location);
      }

      @Override
      public void Start(){
      	if(routeData != null){
      		// The empty command is filled with the function name, the parent route and this step,
      		// so the activated control gets both the whole route and the current step.
      		DXCommandArgument arg = this.createCommand("");
      		arg.funcName = "startNavigation";
      		arg.setParam("route",mParentRoute);
      		arg.setParam("routeStep",this);
      		this.mMapViewFragment.activeViewControl("NaviUIBusNavi",arg);
      	}

      }
    }

    public static class Simulate extends DXMapRouteStep implements DXRouteSmoothListener {
      public DXRouteOverlay mRenderOverlay = null;

      public Simulate() {
      	this.mTripMode = DXTripModeType.TripModeTypeBus;
      }

      @Override
      public void Start(){
      	if(routeData != null) {
      		DXCommandArgument arg = this.createCommand("");
      		arg.funcName = "startSimulate";
      		arg.setParam("route",mParentRoute);
      		arg.setParam("routeStep",this);
      		this.mMapViewFragment.activeViewControl("NaviUIBusSim",arg);
      		// Smoothing starts only if addToMap has already created the overlay, and this step
      		// receives its callbacks.
      		if(mRenderOverlay != null) {
      			mRenderOverlay.StartPathSmooth(this);
      		}
      	}

      }

      //添加到地图上的实体图形
      @Override
      public void  addToMap() {

      	DXSceneManager sm = this.mMap.getSceneManager();
      	DXNaviObjectFactory doFactory = mNaviFramework.getNaviObjectFactory();
      	if (mRenderOverlay == null) {
      		mRenderOverlay = doFactory.createBusRouteOverlay(DXSceneUtility.createUUID(), "bus", (DXPathData.DXRouteBusStep) routeData);
      		mRenderOverlay.setRouteState(routeData.routeState);
      		// Unlike Browse, this overlay is attached under the navigation-route node.
      		sm.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sm.getRootNode(), "导航路线"), mRenderOverlay);
      	}

      	//将路线数据的线，节点，以及企业数据节点添加到视图中
      	mRenderOverlay.addToMap();
      }

      @Override
       public void  zoomToSpan(){
      	if(mRenderOverlay != null)
      		mRenderOverlay.zoomToSpan();
      	}
  
      @Override
      public void Stop() {
  
      }
  
      @Override
      public void OnSmoothMoved(DXLatLng point) {
  
      }
  
      @Override
      public void OnCurrentRouteUpdated(String if_Index){
  
      }
  
      /**
       * 站点变化时提示当前站点
       *
       * @param item
       */
      @Override
      public void OnStationChanged(DXPathData.DXBusStationItem item) {
      	String s = "Current Stop is:"+item.mBusStationName;
      	Log.d("OnStationChanged", s);
      	// The toast is created and shown through the map's runOnUiThread. Its text is set after
      	// creation, with the station name captured from the callback argument.
      	this.mMap.runOnUiThread(new Runnable() {
      		@Override
      		public void run() {
      			Toast toast = Toast.makeText(mMap.getActivity(), null, Toast.LENGTH_SHORT);
      			toast.setText("当前站点:"+item.mBusStationName);
      			toast.show();
      		}
      	});
      }
  
      /**
       * 模拟更新后调用
       */
      @Override
      public void OnSmoothFinished() {
      	this.mMap.runOnUiThread(new Runnable() {
      		@Override
      		public void run() {
      		}
      	});
      }
    }
}
