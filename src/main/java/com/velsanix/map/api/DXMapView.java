/*
 * Builds the map's Android view tree and holds its display state. Each constructor first adds a
 * white full-size map layout, then a full-size controls layout that carries top and bottom bars,
 * and then creates a DXMap bound to this view. Bar heights in dp, tilt and heading are kept in one
 * DXMapViewState, which the setters write and the getters read. A loading view and a screen-center
 * marker are added on demand as centered full-size children, and when removed their fields are set
 * back to null. Marker and polyline creation go to the object factory, and feature removal goes to
 * the feature itself.
 */
package com.velsanix.map.api;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.core.DXBaseView;
import com.velsanix.map.core.DXViewFactoryManager;
import com.velsanix.map.factory.DXObjectFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXIatManager;
import com.velsanix.map.interfaces.DXIndoorMapSceneManager;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.model.DXScreenSpaceMarker;
import com.velsanix.map.scene.DXIndoorMapScene.DXOnMapDataDownloadListener;
import com.velsanix.map.scene.DXSceneObject;

import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONObject;

public class DXMapView extends DXBaseView {
	
	/**
	 * Ids given to the top and bottom bars in createMapControlsView. They are static and not
	 * final, so a change only affects views built after it.
	 */
	public static int TEXTVIEW_TOP_CONTENT_ID = 2;
	public static int TEXTVIEW_BOTTOM_CONTENT_ID = 3;

	/**
	 * 屏幕touch事件接口
	 */
	public interface OnScreenTouchedListener {
	    void onScreenTouched();
	}

	/**
	 * Per-view state. createMapControlsView reads the bar heights from it during construction, and
	 * the padding, tilt and heading setters write to it.
	 */
	protected DXMapViewState mMapViewState = new DXMapViewState();
	public Stack<DXMapViewState> mViewStateStack = new Stack<DXMapViewState>();
	
	protected FrameLayout mMapLayout = null;
	protected RelativeLayout mMapControlsView = null;
	/**
	 * Null until addLoadView runs, and null again after removeLoadView.
	 */
	protected LoadingView mLoadingView = null;
	/**
	 * Null until showScreenCenterMarker first runs, and null again after removeScreenCenterMarker.
	 */
	protected DXScreenSpaceMarker mScreenSpaceMarker = null;

	protected DXControlFactory mControlFactory;
	protected DXMap mMap = null;

	protected RelativeLayout mTopView;
	protected RelativeLayout mBottomView;

	/**
	 * Starts in 3D. Only setViewMode changes it, and that call also sets the tilt.
	 */
	protected DXViewMode mViewMode = DXViewMode.DXVIEW_MODE_3D;
	
	protected DXIndoorMapSceneManager mIndoorMapSceneManager = null;
	
	protected DXOnMapViewInitListener mOnMapViewInitListener = null;

	protected DXViewFactoryManager mViewFactoryManager = null;
	
	protected DXIatManager mIatManager = null;
	protected DXObjectFactory mObjectFactory = null;
	
	public GoBackListener goBackListener;
	
	/**
	 * All three constructors run the same steps. The map layout is added before the controls
	 * layout, so the controls draw on top, and DXMap is created last, after both layouts exist.
	 * Any change to this sequence has to be repeated in each constructor.
	 */
	public DXMapView(Context context) 
	{
		super(context);
		
		
		setBackgroundColor(Color.RED);
		
		this.createMapView();
		this.createMapControlsView();

		this.mMap = new DXMap(this);
	}

	public DXMapView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		setBackgroundColor(Color.RED);
		this.createMapView();
		this.createMapControlsView();
		this.mMap = new DXMap(this);
	}
	
	public DXMapView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		setBackgroundColor(Color.RED);
		this.createMapView();
		this.createMapControlsView();
		this.mMap = new DXMap(this);
	}
	
	/**
	 * Adds a full-size RelativeLayout, then a full-width top bar pinned to the parent's top and a
	 * full-width bottom bar pinned to the parent's bottom. The bar heights come from the dp values
	 * in mMapViewState passed through Dp2Px, so whatever the state holds at construction sets the
	 * starting heights.
	 */
	protected void createMapControlsView()
	{
		Context context = this.getContext();

		mMapControlsView = new RelativeLayout(context);
		mMapControlsView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
		mMapControlsView.setId(0xf030003);

		this.addView(mMapControlsView);

		mTopView = new RelativeLayout(this.getContext());
		mTopView.setId(TEXTVIEW_TOP_CONTENT_ID);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DXUIViewUtils.Dp2Px(mMapViewState.mTopViewHeight));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mMapControlsView.addView(mTopView, layoutParams);
		
		mBottomView = new RelativeLayout(this.getContext());
		mBottomView.setId(TEXTVIEW_BOTTOM_CONTENT_ID);
		
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DXUIViewUtils.Dp2Px(mMapViewState.mBottomViewHeight));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mMapControlsView.addView(mBottomView, layoutParams);
	}
	
	/**
	 * 创建地图视图
	 */
	protected void createMapView()
	{		
		Context context = this.getContext();
		
		DXUIViewUtils.setContext(context);
		DXBitmapFactory.getInstance().setContext(context);
		
		mViewFactoryManager = new DXViewFactoryManager();
		mViewFactoryManager.setContext(context);
		
		this.mControlFactory = new DXControlFactory(context, this);
		
		this.mMapLayout = new FrameLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		this.mMapLayout.setLayoutParams(layoutParams);
		this.mMapLayout.setBackgroundColor(Color.WHITE);
		
		this.addView(mMapLayout);
	}

    public DXControlFactory getControlFactory()
    {
    	return this.mControlFactory;
    }

	public DXViewFactoryManager getViewFactoryManager()
	{
		return this.mViewFactoryManager;
	}

	public DXIndoorMapSceneManager getIndoorMapSceneManager()
	{
		return this.mIndoorMapSceneManager;
	}
	
	/**
	 * 析构函数
	 */
	@Override
	public void finalize() {
	}
	
	@Override
	public void onResume()
	{
	}
	
	@Override
	public void onPause()
	{
	}
	
	@Override
	public void onDestroy()
	{
	}
	
	/**
	 * 地图视图初始化
	 */
	public void initMapView()
	{
	}
	
	/**
	 * Acts only when the bottom bar exists, which is true after construction. The cast holds
	 * because the bar was added with RelativeLayout params. The state records the dp value as
	 * passed, not the converted pixels.
	 */
	public void setBottomPadding(int paddingDp) {
		if (mBottomView != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomView.getLayoutParams();
			params.height = DXUIViewUtils.Dp2Px(paddingDp);
			mBottomView.setLayoutParams(params);
			
			mMapViewState.mBottomViewHeight = paddingDp;
		}
	}
	
	/**
	 * Works like setBottomPadding, but for the top bar.
	 */
	public void setTopPadding(int paddingDp) {
		if (mTopView != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopView.getLayoutParams();
			params.height = DXUIViewUtils.Dp2Px(paddingDp);
			mTopView.setLayoutParams(params);
			
			mMapViewState.mTopViewHeight = paddingDp;
		}
	}
	
	public void setGoBackListener(GoBackListener listener) 
	{
		this.goBackListener = listener;
	}

	public GoBackListener getGoBackListener()
	{
		return this.goBackListener;
	}

	public void clickGoBack()
	{
	}
	
	public void setIatManager(DXIatManager iatManager) 
	{
		this.mIatManager = iatManager;
	}
	
	public DXIatManager getIatManager() 
	{
		return this.mIatManager;
	}
	
	public DXObjectFactory getObjectFactory()
	{
		return this.mObjectFactory;
	}
	
	/**
	 * Each call creates a new centered, full-size LoadingView, adds it and starts it. The field
	 * keeps only the newest one, so removeLoadView removes only that view.
	 */
	public void addLoadView() {
		
		mLoadingView = new LoadingView(this.getContext());
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		this.addView(mLoadingView, params);
		
		mLoadingView.start();
	}

    /**
     * Does nothing when no loading view is tracked. Setting the field to null makes a repeated
     * call do nothing.
     */
    public void removeLoadView() {
        if (mLoadingView != null) {
            this.removeView(mLoadingView);

            mLoadingView = null;
        }
    }
	
	public void setOnMapViewIntListener(DXOnMapViewInitListener listener)
	{
		this.mOnMapViewInitListener = listener;
	}
	
	public void setExplodedView(boolean isExploded, final String vExplodedName)
	{
	}
	
	public void executeCommand(DXCommandArgument arg) {
	}
	
	public void loadMap(String token, DXOnMapDataDownloadListener downloadListener)
	{
	}
	
	/**
	 * Only stores the value in the view state; getTilt returns it cast to float.
	 */
	public void setTilt(float tilt)
	{
		this.mMapViewState.mTilt = tilt;
	}

	public void setHeading(float heading)
	{
		this.mMapViewState.mHeading = heading;
	}

	public DXViewMode getViewMode()
	{
		return this.mViewMode;
	}

	/**
	 * Example: DXVIEW_MODE_3D makes getTilt return 30.0, and any other mode makes it return 0.0.
	 * The heading is left unchanged.
	 */
	public void setViewMode(DXViewMode viewMode)
	{
		this.mViewMode = viewMode;
		// 3D 模式使用 30 度倾斜, 其它模式为俯视
		setTilt(viewMode == DXViewMode.DXVIEW_MODE_3D ? 30.0f : 0.0f);
	}
	
	public void enableGyro() {
	}
	
	public void disableGyro() {
	}
	
	/**
	 * Detaches the marker and clears the field, so the next showScreenCenterMarker builds a new
	 * marker with the icon it is given.
	 */
	public void removeScreenCenterMarker() {
		if (mScreenSpaceMarker != null) {
			this.removeView(mScreenSpaceMarker);
			mScreenSpaceMarker = null;
		}
	}
	
	/**
	 * Creates, initializes and adds the marker only when none exists; later calls ignore name and
	 * only make it visible. Example: calling it with "a" and then "b" keeps icon "a" until
	 * removeScreenCenterMarker runs.
	 */
	public void showScreenCenterMarker(String name)
	{
		if (this.mScreenSpaceMarker == null)
		{
			this.mScreenSpaceMarker = new DXScreenSpaceMarker(this.getContext());
			
			this.mScreenSpaceMarker.setIconPath(name);
			this.mScreenSpaceMarker.initialize();

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			
			params.gravity = Gravity.CENTER;
			
			this.addView(this.mScreenSpaceMarker, params);
		}
		
		this.mScreenSpaceMarker.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing when no marker has been shown or the marker was removed.
	 */
	public void startScreenCenterMarkerJumpAnimation()
	{
		if (this.mScreenSpaceMarker != null)
		{
			this.mScreenSpaceMarker.startAnimation();
		}
	}
	
	public DXCameraPosition getCameraPosition()
	{
		DXCameraPosition retVal = null;
		
		return retVal;
	}
	
	public float getTilt() {
		return (float) this.mMapViewState.mTilt;
	}
	
	public float getHeading() {
		return (float) this.mMapViewState.mHeading;
	}
	
	@Override
	public void beginUpdate() 
	{
	}
	
	@Override
	public void endUpdate() 
	{
	}

	public DXMapViewState pushState(boolean saveState)
	{
		return null;
	}

	public void popState()
	{
	}
	
	public void updateLocation(DXLocation location) {
	}
	
	public void updateSensorData(String data) {
	}
	
	public void setUserTrackingMode(DXUserTrackingMode mode)
	{
	}
	
	public void jumpTo(double flx, double fly, String bdid, String floorId, float heading, float tilt, float zoom)
	{
	}

	public void moveTo(double flx, double fly, String bdid, String floorId, float heading, float tilt, float zoom)
	{
	}

	public void setBdid(String bdid) {
	}
	
	public void jumpToEnterScene() {
	}
	
	public void jumpToEnterScene(String floorId) {
	}
	
	public void showPanoPoints(String bdid, double flx, String floorId) {
	}
	
	public void showPanoPoints(String bdid, double flx, String floorId, String extra, Integer max)
	{
	}
	
	public void hidePanoPoints()
	{
	}
	
	public void enterScene() {
	}
	
	public void enterScene(String sceneId) {
	}
	
	public void exitScene() {
	}
	
	public void zoomIn() {
	}
	
	public void zoomOut() {
	}
	
	public boolean switchMap(String subb) {
		return false;
	}
	
	public void flyToBoundary(DXLatLngBounds bounds, String bdid, String floorId, int paddingDp) {
	}
	
	public void changeFloor(final String floorId) {
	}
	
	/**
	 * 创建路线
	 * @param routes 路线json
	 */
	public void createRoute(JSONObject routes) {
	}
	
	public void changeBuilding(String bdid) {
	}
	
	/**
	 * Returns the DXMap that each constructor builds around this view.
	 */
	public DXMap getMap()
	{
		return this.mMap;
	}

	public RelativeLayout getMapControlsView() { return this.mMapControlsView; }
	
	/**
	 * Always reports the indoor map type.
	 */
	public DXMapType getMapType()
	{
		return DXMapType.DXMapTypeIndoor;
	}

	public void finalizeMapView() {

	}

	/**
	 * add a marker
	 * @param markerOptions 标记点
	 * @return 创建的标记点
     */
	public DXMarker addMarker(final DXMarkerOptions markerOptions) {
		// Hands creation to the view's object factory and returns the marker it makes; addPolyline
		// does the same for polylines.
		return this.mObjectFactory.createMarker(markerOptions);
	}

	public DXPolyline addPolyline(final DXPolylineOptions polylineOptions) {
		return this.mObjectFactory.createPolyline(polylineOptions);
	}

	/**
	 * Leaves removal to the feature itself; a null feature throws NullPointerException.
	 */
	public void removeFeature(DXSceneObject feature)
	{
		feature.removeFromMap();
	}

	public void removeFeatures(ArrayList<DXSceneObject> features)
	{
	}

	public void goBack() {
	}
	
	public DXWebMapView getIndoorMapView() {
		return null;
	}

	public DXBaseView getOutdoorMapView()
	{
		return null;
	}
	
	public DXIndoorBuildingInfo getCurrentBuildingInfo()
	{
		return null;
	}
}
