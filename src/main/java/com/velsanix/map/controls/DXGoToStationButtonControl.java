/*
 * Shows one rounded blue button that jumps the map to the scene of the last building change.
 * initView builds and styles the button. setMapView must run before the first click, and
 * setStationNameToText works only after initView has created the button.
 */
package com.velsanix.map.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velsanix.foundation.utils.DXUIViewUtils;
import com.velsanix.map.api.DXMapView;

public class DXGoToStationButtonControl extends DXUIControl{
	
	public Button gotoStationButton;
	protected DXMapView mMapView;

	public DXGoToStationButtonControl(Context context) {
		super(context);
	}
	
	/**
	 * The eight radii are the x and y radius of each of the four corners, all equal, and the null
	 * inset arrays give a solid shape. Example: radius 25 with width 100 and height 50 gives a 100
	 * by 50 pixel rectangle whose corner radius is half its height.
	 */
	public Drawable createRoundRectDrawable(int color, float radius,int width,int height)
    {
        RectF rectF = new RectF(0,0,width,height);
        float rect[] = new float[] { radius, radius, radius, radius, radius,
                radius, radius, radius };
        //创建指定矩形和外-内半径数组的 RoundRectShape 。
        RoundRectShape roundRect = new RoundRectShape(rect, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
        //设置色彩
        bgDrawable.getPaint().setColor(color);
        //设置范围
        bgDrawable.setBounds(new Rect(0,0,width,height));

        return bgDrawable;
    }
	
	@Override
	protected void initView()
	{
		gotoStationButton = new Button(getContext());
		gotoStationButton.setText("返回上一车站");
		gotoStationButton.setBackground(createRoundRectDrawable(Color.parseColor("#3b99fc"), 25,100,50));
		// A single float argument sets the size in scaled pixels.
		gotoStationButton.setTextSize(15);
		gotoStationButton.setTextColor(Color.parseColor("#FFFFFF"));
		gotoStationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (DXUIViewUtils.isFastClick()) {
                    return;
                }
                mMapView.jumpToEnterScene(mMapView.getMap().lastBuildChangeBdid);
            }
        });
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(gotoStationButton, lp);
	}
	
    /**
     * 设置视图
     *
     * @param mapView 主视图
     */
    public void setMapView(final DXMapView mapView) {
        mMapView = mapView;
    }
    
    public void setStationNameToText(String staionName)
    {
    	// Replaces the whole label with the fixed prefix plus the name; a null name is appended as
    	// the text null.
    	gotoStationButton.setText("返回" + staionName);
    }

}
