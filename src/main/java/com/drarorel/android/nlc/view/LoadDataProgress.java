/*
 * Holds two stacked status views, a loading view and a no-data view, and setState shows at most
 * one of them. LOADING_DATA shows the loading view, NO_DATA shows the no-data view, and
 * LOAD_SECCESS hides both. Any other value changes nothing. Both views start hidden, and setText
 * changes only the no-data message.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

public class LoadDataProgress extends FrameLayout {

	public static final int LOADING_DATA = 0;
	public static final int NO_DATA = 1;
	public static final int LOAD_SECCESS = 2;
	public View view_loading;
	private View view_nodata;
	private TextView tv;
	private Context context;

	public LoadDataProgress(Context context) {
		this(context, null);
	}

	public LoadDataProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadDataProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Both views are inflated without a parent, so their root layout attributes are dropped
		// and the params passed to addView decide placement.
		view_loading = View.inflate(context, R.layout.progress_dt_loading, null);
		view_nodata = View.inflate(context, R.layout.progress_dt_nodata, null);
		tv = (TextView) view_nodata.findViewById(R.id.tv);
		view_loading.setVisibility(View.GONE);
		view_nodata.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		FrameLayout.LayoutParams layoutParamsLoading = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsLoading.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		addView(view_loading);
		// The no-data view is centered through layoutParams, while the loading view, added without
		// params, takes FrameLayout's defaults.
		addView(view_nodata, layoutParams);
	}

	public void setText(String text) {
		// Only the no-data view's text changes; the loading view has no text set here.
		tv.setText(text);
	}

	/**
	 * Each state sets both views explicitly, so switching from any earlier state never leaves both
	 * visible.
	 */
	public void setState(int state) {
		if (state == LOADING_DATA) {
			view_loading.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
		} else if (state == NO_DATA) {
			view_loading.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
		} else if (state == LOAD_SECCESS) {
			view_loading.setVisibility(View.GONE);
			view_nodata.setVisibility(View.GONE);
		}
	}
}
