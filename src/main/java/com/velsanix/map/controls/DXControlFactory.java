/*
 * Builds map UI controls and keeps them in a registry keyed by string id. Each create method
 * builds the control with the stored Context, calls addToView, attaches it to the map view's
 * controls view and registers it under the given id. Only the floor list, go-to-station, view-mode
 * and zoom controls get setMapView here. Callers then use the id with GetControl and
 * removeControl.
 */
package com.velsanix.map.controls;

import android.content.Context;

import com.velsanix.map.api.DXMapView;

import java.util.HashMap;

/**
 * 地图界面的控件
 * 
 * 
 */
public class DXControlFactory {

	Context mContext;

	DXMapView mMapView = null;
	
	/**
	 * Registry of controls by id; an id keeps the first control registered under it.
	 */
	HashMap<String, DXUIControl> mControlMap = new HashMap<String, DXUIControl>();

	/**
	 * 创建地图界面的各种控件
	 * 
	 * @param context
	 *            :当前Activity
	 * @param mapView
	 *            :当前MapView
	 */
	public DXControlFactory(Context context, DXMapView mapView) {
		mContext = context;
		mMapView = mapView;
	}
	
	public DXUIControl GetControl(String id){
		if(mControlMap.containsKey(id)){
			return mControlMap.get(id);
		}
		
		return null;
	}
	
	
	/**
	 * A duplicate id is ignored and the earlier control stays registered. The create methods still
	 * build, attach and return the new view in that case.
	 */
	public void addControl(String id,DXUIControl control){
		if(!mControlMap.containsKey(id)){
			mControlMap.put(id, control);
		}
	}
	

	/**
	 * Always returns null and builds nothing, whatever the id.
	 */
	public DXUIControl createControl(String id){
		
		return null;
	}

	/**
	 * 创建楼层列表控件对象
	 */
	public DXFloorListControl createFloorListControl(String id) {
		
		DXFloorListControl floorListControl = new DXFloorListControl(mContext);
		floorListControl.setMapView(mMapView);
		floorListControl.addToView();
		// mMapView must be non-null here and in every create method below. With a null map view,
		// the control is built but a NullPointerException is thrown before it is registered.
		mMapView.getMapControlsView().addView(floorListControl);
		addControl(id, floorListControl);

		return floorListControl;
	}
	
	
	public DXGoToStationButtonControl createGotoStationControl(String id) {
		DXGoToStationButtonControl btnControl = new DXGoToStationButtonControl(mContext);
		btnControl.setMapView(mMapView);

		btnControl.addToView();
		mMapView.getMapControlsView().addView(btnControl);
		addControl(id, btnControl);
		return btnControl;
	}
	
	public DXImageButtonControl createImageButtonControl(String id) {
		DXImageButtonControl btnControl = new DXImageButtonControl(
				mContext);

		btnControl.addToView();
		mMapView.getMapControlsView().addView(btnControl);
		addControl(id, btnControl);
		return btnControl;
	}
	
	public DXLocationBtnControl createLocationBtnControl(String id)
	{
		// There is no setMapView call here, so the location button keeps a null map view unless
		// the caller sets it.
		DXLocationBtnControl btnControl = new DXLocationBtnControl(mContext);
		btnControl.addToView();

		mMapView.getMapControlsView().addView(btnControl);
		addControl(id, btnControl);
		
		return btnControl;
	}

	public DXMapTypeSwitchButton createMapTypeSwitchButton(String id) {
		DXMapTypeSwitchButton btnControl = new DXMapTypeSwitchButton(
				mContext);
		btnControl.addToView();

		mMapView.getMapControlsView().addView(btnControl);
		addControl(id, btnControl);
		return btnControl;
	}
	
	public DXTextButtonControl createTextButtonControl(String id)
	{
		DXTextButtonControl btnControl = new DXTextButtonControl(mContext);
		btnControl.addToView();
		mMapView.getMapControlsView().addView(btnControl);
		addControl(id, btnControl);
		
		return btnControl;
	}
	
	public DXViewModeControl createViewModeControl(String id) {
		DXViewModeControl v = new DXViewModeControl(mContext);
		v.setMapView(mMapView);

		v.addToView();
		mMapView.getMapControlsView().addView(v);
		addControl(id, v);
		
		return v;
	}

	public DXZoomControl createZoomControl(String id) {
		DXZoomControl v = new DXZoomControl(mContext);
		v.setMapView(mMapView);
		v.addToView();
		mMapView.getMapControlsView().addView(v);
		addControl(id, v);
		return v;
	}
	
	/**
	 * Only drops the registry entry and returns it, or null for an unknown id; the view stays
	 * attached to the controls view.
	 */
	public DXUIControl removeControl(String id)
	{
		if(mControlMap.containsKey(id))
		{
			return mControlMap.remove(id);
		}
		
		return null;
	}
	
}
