/*
 * A GridView measured at its full content height, for placing inside a scrolling parent.
 */
package com.mellalix.readsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 自定义gridview使其不能滚动，只能显示内容
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// AT_MOST with the largest size a MeasureSpec can hold lets the grid measure every row,
		// instead of limiting its height and scrolling.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
