/*
 * Image button that switches the map between 3D and 2D view modes and swaps its icon to match.
 * setMapView must be called before the first click, because the click handler uses the stored map
 * view.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXViewMode;

public class DXViewModeControl extends DXImageButtonControl{
    protected DXMapView mMapView;
    /**
     * Starts true to match the 3D icon set in initView. Each click flips it first and then applies
     * the new mode and icon.
     */
    boolean is3Dmode = true;
    public DXViewModeControl(Context context) {
        super(context);
    }

    public DXViewModeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXViewModeControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        setImagePath("view_mode_3d_2x.png");

        mOnClickEvent.addListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is3Dmode = !is3Dmode;
                if(is3Dmode) {
                    setImagePath("view_mode_3d_2x.png");
                    mMapView.getMap().setViewMode(DXViewMode.DXVIEW_MODE_3D);
                } else {
                    setImagePath("view_mode_2d_2x.png");
                    mMapView.getMap().setViewMode(DXViewMode.DXVIEW_MODE_2D);
                }

            }
        });
    }

    public void setMapView(DXMapView mapView) {
        mMapView = mapView;
    }
}
