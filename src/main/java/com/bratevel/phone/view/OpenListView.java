/*
 * Measures the ListView at its full content height, so every row is shown when it sits inside a
 * scrolling parent.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class OpenListView extends ListView
{

	public OpenListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
	}

	public OpenListView(Context context)
	{
		super(context);
	}

	public OpenListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Same measure as MyGridView: AT_MOST with the largest size a MeasureSpec can carry makes
		// every row count toward the height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	
}
