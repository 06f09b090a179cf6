/*
 * Shared navigation flow that the mode-specific managers extend. A subclass's search fills
 * mCachedRouteResult, seleteRouteId picks one path, and startNavi builds a DXMapRoute from it and
 * listens to it. Finished steps advance through onMapRouteStepFinished until the last step, where
 * the route resets and the listener hears of arrival or the end of simulation. Calls must follow
 * the order: initialize, search, selection, startNavi.
 */
package com.velsanix.navi.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.PopupWindow;

import com.velsanix.navi.api.DXNaviOptions;
import com.velsanix.navi.enums.DXNaviType;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.path.DXPathData.DXRoutePath;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.navi.model.route.MapRouteListener;
import com.velsanix.navi.model.route.NaviMapRouteFactory;
import com.velsanix.navi.model.route.SimulateMapRouteFactory;
import com.velsanix.navi.model.routestep.DXMapRouteStep;
import com.velsanix.navi.service.ARoute;
import com.velsanix.navi.service.DXJointRouteService.RouteSearchListener;
import com.velsanix.navi.service.DXRouteSearchListener;
import com.velsanix.navi.view.SelectNaviPopWindows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXNaviManager implements MapRouteListener,RouteSearchListener {
	public String startName;
	public String endName;
	public DXNaviType naviType;

	protected DXNaviFramework mNaviFramework = null;
	protected DXMapRoute mMapRoute = null;
	protected DXCalcRouteResult mCachedRouteResult = null;	
	/**
	 * -1 means no route has been chosen; startNavi returns early while this value is outside
	 * 0..paths-1.
	 */
	protected int mCachedSelectedRouteId = -1;
	
	protected DXRouteSearchListener mRouteSearchListener = null;
	
	
	/**
	 * 路径查询，由子类实现
	 * @param options
	 */
	public void calculateRouteAsyn(DXNaviOptions options){
	}
	
	public void initialize(DXNaviFramework naviFramework){
		this.mNaviFramework = naviFramework;
	}
	
	
	public void onRouteSearched(){
		
	}
	
	/**
	 * 在路径规划的结果中选择一条，将其routeId缓存到mCachedSelectedRouteId
	 */
	public void seleteRouteId(int routeId){
		if (mCachedRouteResult == null){
			return;
		}
		
		// Rejects indices past the end, for example routeId 3 with 3 paths. A negative id is
		// stored and later makes startNavi return early.
		if(routeId >= mCachedRouteResult.mPaths.size()){
    		return;
    	}
		
		this.mCachedSelectedRouteId = routeId;
	}
	
	/**
	 * 设置实现了routesearchlistener的类的引用
	 * @param searchListener
	 */
	public void setRouteSearchListener(DXRouteSearchListener searchListener){
		this.mRouteSearchListener = searchListener;
	}
	
	/**
	 * 启动导航
	 */
	public void startNavi(DXNaviType naviType){
		// Recorded even if the check below returns; it later decides which arrival callback fires.
		this.naviType = naviType;
		
		if (mCachedSelectedRouteId < 0 || mCachedSelectedRouteId >= mCachedRouteResult.mPaths.size())
			return;
		
		DXRoutePath routePath = mCachedRouteResult.mPaths.get(mCachedSelectedRouteId);
		
		// GPS uses the navigation factory; every other type uses the simulation factory.
		if (naviType == DXNaviType.GPS)
		{
			mMapRoute = NaviMapRouteFactory.getInstance().CreateMapRoute(mNaviFramework, routePath);
		}
		else{
			mMapRoute = SimulateMapRouteFactory.getInstance().CreateMapRoute(mNaviFramework, routePath);
		}
		// Listening here lets finished steps call back into onMapRouteStepFinished. Step 0 is
		// shown at once.
		mMapRoute.setRouteListener(this);
		this.showNaviPopupView(0);
	}
	
	/**
    	 * 跳转到新的step
    	 */
    	public void onMapRouteStepFinished() {
    		onMapRouteStepFinished(mMapRoute.getmCurRouteStep());
    	}
    	
    	@Override
    	public void onMapRouteStepFinished(DXMapRouteStep finishedStep) {
    		//退出去了，忽略
    
    		if (mMapRoute == null) {
    			return;
    		}
    		if (mMapRoute.getCurStepIndex() == -1) {
    			return;
    		}
    
    		// Example: with 4 steps and current index 2, step 3 is shown. At index 3 the next
    		// index, 4, equals the count, so the route resets and the listener is told of arrival
    		// for GPS, or of the end of simulation for other types.
    		int nextIndex = mMapRoute.getCurStepIndex() + 1;
    
    		if (nextIndex < mMapRoute.getStepCount()) {
    			showNaviPopupView(nextIndex);
    		} else {
    			mMapRoute.resetStep();
    			if( this.naviType == DXNaviType.GPS){
    				mRouteSearchListener.OnAMapNaviArriveDestination();
    			}
    			else{
    				mRouteSearchListener.OnAMapNaviEndEmulatorNavi();
    			}
    		}
    
    	}

    /**
     * 停止导航
     */
    public void stopNavi(){
	    if(this.mMapRoute != null){
		    this.mMapRoute.stopNavi();
        }
    }
	
	public void showNaviPopupView(int nextIndex) {
		//没有
		if (nextIndex >= mMapRoute.getStepCount()) {
			return;
		}
		DXMapRouteStep step = mMapRoute.getStep(nextIndex);
		if (step != null) {

			if (!step.isIndoorStep) {
				//室外步骤：激活终点前的室外段并弹出导航选择窗口
				if (mMapRoute.mRouteStepArray.size() < 1) {
					return;
				}
				int destStepIndex = mMapRoute.getStepCount() - 1;
				// With an indoor destination and at least two steps, the target moves back one
				// step; for example, 5 steps gives index 3 instead of 4.
				if (mMapRoute.getEndIsIndoor() && mMapRoute.mRouteStepArray.size() >= 2) {
					step = mMapRoute.mRouteStepArray.get(mMapRoute.getStepCount()-2);
					destStepIndex = mMapRoute.mRouteStepArray.size() - 2;
				}
				step = mMapRoute.mRouteStepArray.get(destStepIndex);
				mMapRoute.activeStep(destStepIndex);
				// The popup coordinates come from the first entry of the selected path's
				// "segments" JSON. An empty array shows no popup, and malformed JSON is rethrown
				// as an unchecked exception.
				String sSegments = mCachedRouteResult.mPaths.get(mCachedSelectedRouteId).mJsonObject.optString("segments");
				JSONArray jsonArray ;
				JSONObject jsonObject;
				try {
					jsonArray = new JSONArray(sSegments);
					if(jsonArray.length() <= 0 )
						return;
					jsonObject = new JSONObject(jsonArray.get(0).toString());
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				// The framework context is cast to Activity, so it must be one.
				SelectNaviPopWindows.getInstance().setActivity((Activity) mNaviFramework.getContext());
				SelectNaviPopWindows.getInstance().selectNaviPopWindow(jsonObject.optJSONObject("startpoint").optDouble("lat"),
						jsonObject.optJSONObject("startpoint").optDouble("lon"),
						jsonObject.optJSONObject("endpoint").optDouble("lat"),
						jsonObject.optJSONObject("endpoint").optDouble("lon"));
				 SelectNaviPopWindows.getInstance().setPopupWindowClickListener(new SelectNaviPopWindows.PopupWindowClickListener() {
					@Override
					public void onOpenNavi() {
						SelectNaviPopWindows.getInstance().naviWindowDismiss(null);
						showBackWindows();
					}
				});
				 // When the popup is dismissed, the map state manager goes back one state if the
				 // framework has one.
				 SelectNaviPopWindows.getInstance().naviWindowDismiss(new PopupWindow.OnDismissListener() {
					 @Override public void onDismiss() {
						 if(mNaviFramework.getMapStateManager() != null )
						 	mNaviFramework.getMapStateManager().goBack();
					 }
				 });
			} else {
				//室内步骤直接激活
				mMapRoute.activeStep(nextIndex);
			}

		}


	}

	//弹出从定位处下一段路
	public void showBackWindows(){

		// Confirming passes the current step to onMapRouteStepFinished, which shows the step after
		// the current index. The dialog has no negative button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mNaviFramework.getContext());
		builder.setTitle("欢迎回来");
		builder.setMessage("是否开始下一段导航");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onMapRouteStepFinished(mMapRoute.getmCurRouteStep());
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	public DXMapRoute getmMapRoute(){
		return mMapRoute;
	}

	@Override
	public void OnMapRoute_StopChanged(int oldIndex, int newIndex,
			boolean bUserActive) {
		
	}

	@Override
	public void OnMapRouteFinished() {
		
	}

	@Override
	public void OnJointSearchSuccessed(ARoute route) {
		
	}

	@Override
	public void OnJointSearchFailed(String errInfo) {
		
	}
}
