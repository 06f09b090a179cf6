/*
 * Wraps a floor switch view and maps its picks back to floor records. setItems stores the floor
 * list and gives the switch view the floor names in the same order. An index picked in the switch
 * view therefore indexes straight into that list, and the matching record goes to the registered
 * listener. setSelection goes the other way, from a floor id to a shown name.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velsanix.map.api.DXIndoorFloorInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.view.DXIndoorFloorSwitchView;
import com.velsanix.map.view.DXIndoorFloorSwitchView.OnIndoorFloorSwitchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层列表
 */
public class DXFloorListControl extends DXUIControl {
    /**
     * 楼层选择
     */
    protected DXIndoorFloorSwitchView mIndoorFloorSwitchView;
    /**
     * 楼层列表数据
     */
    protected List<DXIndoorFloorInfo> mFloorInfoList;
    /**
     * 主视图
     */
    protected DXMapView mMapView;
    
    DXFloorListControlListener mFloorListControlListener = null;

    public DXFloorListControl(Context context) {
        super(context);
    }

    public DXFloorListControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXFloorListControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void initView()
    {
    	mIndoorFloorSwitchView = new DXIndoorFloorSwitchView(getContext());
    	
    	mIndoorFloorSwitchView.setOnIndoorFloorSwitchListener(new OnIndoorFloorSwitchListener() {
			
			@Override
			public void onSelected(int index) {
				// Index i matches mFloorInfoList.get(i).floorName as passed to the switch view. If
				// setItems has not run, mFloorInfoList is null and this throws.
				DXIndoorFloorInfo selectFloorInfo = mFloorInfoList.get(index);
				if(mFloorListControlListener != null)
				{
					mFloorListControlListener.onFloorListSelectChanged(selectFloorInfo);
				}
			}
		});
    	
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mIndoorFloorSwitchView, lp);
    }
    
    public void setFloorListControlListener(DXFloorListControlListener listener)
    {
    	mFloorListControlListener = listener;
    }
    
    public void setItems(List<DXIndoorFloorInfo> floorInfoList)
    {
    	// Keeps the caller's list itself, so changing it afterwards puts the records out of step
    	// with the names already shown. initView must have run first, because
    	// mIndoorFloorSwitchView is used below.
    	mFloorInfoList = floorInfoList;
    	
    	List<String> itmes = new ArrayList<String>();
    	for(int i=0;i< mFloorInfoList.size();i++)
    	{
    		itmes.add(mFloorInfoList.get(i).floorName);
    	}
    	
    	mIndoorFloorSwitchView.setItems(itmes);
    }

    /**
     * 设置视图
     *
     * @param mapView 主视图
     */
    public void setMapView(final DXMapView mapView) {
        mMapView = mapView;
    }

    
    /**
     * 设置位置的楼层
     *
     * @param floorId 楼层id
     */
    public void setSelection(String floorId) {
        // Matches by floorId, then selects by floorName. An unknown id changes nothing; a null
        // floorId or a null list throws NullPointerException.
        for (int i = 0; i < mFloorInfoList.size(); i++) {
        	
        	DXIndoorFloorInfo item = mFloorInfoList.get(i);
            if (floorId.equals(item.floorId)) {
                mIndoorFloorSwitchView.setSeletion(item.floorName);
            }
        }
        
    }


}
