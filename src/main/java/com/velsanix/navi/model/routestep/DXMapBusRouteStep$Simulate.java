package com.velsanix.navi.model.routestep;

import android.util.Log;
import android.widget.Toast;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.overlay.DXRouteSmoothListener;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathData;

public class DXMapBusRouteStep$Simulate extends DXMapRouteStep implements DXRouteSmoothListener {
  public DXRouteOverlay mRenderOverlay = null;

  public DXMapBusRouteStep$Simulate() {
  	this.mTripMode = DXTripModeType.TripModeTypeBus;
  }

  @Override
  public void Start(){
  	// Without route data neither the view nor the smoothing is started.
  	if(routeData != null) {
  		DXCommandArgument arg = this.createCommand("");
  		arg.funcName = "startSimulate";
  		arg.setParam("route",mParentRoute);
  		arg.setParam("routeStep",this);
  		this.mMapViewFragment.activeViewControl("NaviUIBusSim",arg);
  		if(mRenderOverlay != null) {
  			// This step listens for the smoothing callbacks below, such as station changes.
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
  		// Simulation overlays go under the "导航路线" node, separate from browse results.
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
  	// Toasts must be shown on the UI thread, while the callback may come from another thread.
  	this.mMap.runOnUiThread(new Runnable() {
  		@Override
  		public void run() {
  			// The text is set separately after creating the toast with null text.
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
  	// Posts an empty task; finishing a simulation currently does nothing visible.
  	this.mMap.runOnUiThread(new Runnable() {
  		@Override
  		public void run() {
  		}
  	});
  }
}
