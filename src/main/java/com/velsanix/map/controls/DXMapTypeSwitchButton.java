/*
 * Image button that toggles between indoor and outdoor map types and reports each tap's new type
 * through mOnMapTypeChangedEvent. setMapType changes the stored type without notifying.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnMapTypeChangedEvent;
import com.velsanix.map.interfaces.DXMapType;

public class DXMapTypeSwitchButton extends DXImageButtonControl {

	protected DXMapView mMapView;

    DXMapType mMapType = DXMapType.DXMapTypeUnkown;
    public DXOnMapTypeChangedEvent mOnMapTypeChangedEvent = new DXOnMapTypeChangedEvent();
	
	public DXMapTypeSwitchButton(Context context) {
		super(context);
	}
	
	public DXMapTypeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXMapTypeSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    final void updateImage(boolean isAnimation) {
        // Only a non-indoor type sets an image; the indoor type leaves whatever image is shown.
        if (mMapType != DXMapType.DXMapTypeIndoor) {
            setImagePath("to_indoor_map_3x.png");
        }

    }

	@Override
	protected void initView() {
		// Must come first: the parent builds mImageView and sets isAddToView, which the image
		// update right after needs.
		super.initView();
		
		updateImage(false);
		
		mOnClickEvent.addListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Indoor goes to Outdoor, and any other type, including the starting
				// DXMapTypeUnkown, goes to Indoor. So the first tap gives Indoor and the second
				// gives Outdoor.
				mMapType = mMapType == DXMapType.DXMapTypeIndoor ? DXMapType.DXMapTypeOutdoor
                        : DXMapType.DXMapTypeIndoor;

                updateImage(true);

                mOnMapTypeChangedEvent.notifyListener(mMapType);
			}
		});
	}
	
    public void setMapType(DXMapType mapType)
    {
    	if(mMapType != mapType)
    	{
    		mMapType = mapType;
    		updateImage(false);
    	}
    	
    }


    public void setMapView(final DXMapView mapView) {
        mMapView = mapView;
    }

}
