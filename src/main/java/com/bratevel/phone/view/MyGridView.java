/*
 * Expands a GridView to the full height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 让GRIDEVIEW全部数据显示出来
 */
public class MyGridView extends GridView
{

	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyGridView(Context context)
	{
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Mode bits take the top two bits of a MeasureSpec, so the largest size it can carry is
		// Integer.MAX_VALUE >> 2; AT_MOST with that limit measures every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
