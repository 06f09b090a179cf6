/*
 * A ListView that lays out at the full height of its rows rather than scrolling within a bounded
 * height, for use inside a scrolling parent. Every constructor also makes the list itself
 * non-focusable.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//不需要获得焦点
		setFocusable(false);
	}

	public MyListView(Context context) {
		super(context);
		//不需要获得焦点
		setFocusable(false);
	}
	
	
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//不需要获得焦点
				setFocusable(false);
	}

	
	/**
	 * The height spec passed in by the parent is ignored and replaced, so a fixed layout_height
	 * given to this view does not cap its measured height.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = View.MeasureSpec.makeMeasureSpec(
		Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		        /*
		         * Integer.MAX_VALUE右移两位即536870911，是MeasureSpec能表示的最大尺寸；
		         * 配合AT_MOST让ListView按全部内容的高度展开。
		         */
		   super.onMeasure(widthMeasureSpec, expandSpec);
		 }
	
}
