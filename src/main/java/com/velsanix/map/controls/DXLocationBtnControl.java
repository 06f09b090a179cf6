/*
 * Image button that cycles the user tracking mode on each tap and shows a matching icon.
 * mUserTrackingMode holds the current mode. A tap runs changeUserTrackingMode, which picks the
 * next mode, redraws the icon and notifies mOnUserTrackingModeChangedEvent.
 * setUserTrackingModeUpdateUI sets a mode from outside and redraws the icon without notifying.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.DXBitmapFactory;
import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.api.DXOnUserTrackingModeChangedEvent;
import com.velsanix.map.interfaces.DXUserTrackingMode;

public class DXLocationBtnControl extends DXImageButtonControl {
	
	protected DXMapView mMapView;
    public DXOnUserTrackingModeChangedEvent mOnUserTrackingModeChangedEvent = new DXOnUserTrackingModeChangedEvent();
    protected DXUserTrackingMode mUserTrackingMode = DXUserTrackingMode.DXUserTrackingModeNone;

	public DXLocationBtnControl(Context context) {
		super(context);
		
	}
	
	public DXLocationBtnControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DXLocationBtnControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	private void setUserTrackingModeValue(DXUserTrackingMode userTrackingMode) {
        mUserTrackingMode = userTrackingMode;
    }
	
	/**
	 * Picks one of three images by mode; any other mode leaves the current image as is. mImageView
	 * must already exist.
	 */
	private void updateCameraModeUI(DXUserTrackingMode dxUserTrackingMode) {
        if (dxUserTrackingMode ==  DXUserTrackingMode.DXUserTrackingModeNone) {
            
        	mImageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("location_none_2x.png"));
        } else if (dxUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollow) {
        	mImageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("location_follow_2x.png"));
        } else if (dxUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollowWithHeading) {
        	mImageView.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("location_follow_heading_2x.png"));
        }
    }


    
    /**
     * Next mode: None goes to Follow, Follow goes to FollowWithHeading, and FollowWithHeading goes
     * back to Follow, so None is never reached from here; any other mode is kept. Example:
     * starting from None, taps give Follow, FollowWithHeading, Follow. The field is set before the
     * icon update and the notification, so both see the new mode.
     */
    public void changeUserTrackingMode() {
        DXUserTrackingMode userTrackingMode = mUserTrackingMode;
        if (mUserTrackingMode != DXUserTrackingMode.DXUserTrackingModeNone) {
            if (mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollow) {
                userTrackingMode = DXUserTrackingMode.DXUserTrackingModeFollowWithHeading;
            } else if (mUserTrackingMode == DXUserTrackingMode.DXUserTrackingModeFollowWithHeading) {
                userTrackingMode = DXUserTrackingMode.DXUserTrackingModeFollow;
            }
        } else {
        	userTrackingMode = DXUserTrackingMode.DXUserTrackingModeFollow;
        }

        setUserTrackingModeValue(userTrackingMode);
        updateCameraModeUI(mUserTrackingMode);
        mOnUserTrackingModeChangedEvent.notifyListener(mUserTrackingMode);

    }
    
    @Override
    protected void initView() {

        // Overrides the parent's initView without calling it. Taps go to changeUserTrackingMode
        // instead of mOnClickEvent, and the icon comes from the current mode rather than an image
        // path.
        mImageView = new ImageView(getContext());

        updateCameraModeUI(mUserTrackingMode);

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DXUIViewUtils.isFastClick()) {
                    return;
                }
                changeUserTrackingMode();
            }
        });

        // mControlSize gives width and height in dp, converted to pixels for the image view, which
        // is pinned to the parent's left edge.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DXUIViewUtils.Dp2Px(mControlSize.x), DXUIViewUtils.Dp2Px((mControlSize.y)));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
       
        addView(mImageView, lp);
    }

    /**
     * <p>
     * 设置视图
     * </p>
     *
     * @param mapView 主视图
     */
    public void setMapView(final DXMapView mapView) {
        mMapView = mapView;
    }
    
    public void setUserTrackingModeUpdateUI(DXUserTrackingMode userTrackingMode)
    {
        setUserTrackingModeValue(userTrackingMode);
        updateCameraModeUI(mUserTrackingMode);
    }
}
