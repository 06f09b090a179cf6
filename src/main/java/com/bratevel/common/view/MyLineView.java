/*
 * A plain View whose background is the divider-line colour for the current day or night reading
 * mode. Call invalidateLine after the mode changes to re-read the preference.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.PreferencesUtil;

public class MyLineView extends View {

	/**
	 * This constructor does not apply the colour, so a view created in code keeps its default
	 * background until invalidateLine is called.
	 */
	public MyLineView(Context context) {
		super(context);
	}

	public MyLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawView(context);
	}

	private void drawView(Context context) {
		if (PreferencesUtil.getReadModel(context)) {// 夜间模式
			setBackgroundColor(getResources().getColor(R.color.read_nigh_line));
		} else {
			setBackgroundColor(getResources().getColor(R.color.read_day_line));
		}
	}

	public void invalidateLine() {
		drawView(getContext());
		Log.e("mg", "---->...invalidate");
	}

}
