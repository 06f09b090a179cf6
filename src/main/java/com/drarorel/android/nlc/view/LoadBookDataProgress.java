/*
 * Wraps a single loading view, inflated from progress_data_loading, that setState shows for
 * LOADING_DATA and hides for NO_DATA and LOAD_SECCESS. The view starts hidden, so nothing appears
 * until setState(LOADING_DATA) is called. setLoading_tv replaces the message inside it.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

public class LoadBookDataProgress extends FrameLayout {

	/**
	 * The state codes setState understands; any other int leaves visibility as it is.
	 */
	public static final int LOADING_DATA = 0;
	public static final int NO_DATA = 1;
	public static final int LOAD_SECCESS = 2;
	public View view_loading;
	private TextView loading_tv;
	private Context context;

	public LoadBookDataProgress(Context context) {
		this(context, null);
	}

	public LoadBookDataProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadBookDataProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated without a parent, so the layout root's own layout attributes are dropped and
		// addView applies FrameLayout's default params.
		view_loading = View.inflate(context, R.layout.progress_data_loading, null);
		loading_tv = (TextView) view_loading.findViewById(R.id.loading_tv);
		view_loading.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		FrameLayout.LayoutParams layoutParamsLoading = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsLoading.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		addView(view_loading);
	}
	
	/**
	 * Changes only the text inside the loading view; it does not change whether that view is
	 * shown.
	 */
	public void setLoading_tv(String loadingText) {
		loading_tv.setText(loadingText);
	}

	/**
	 * NO_DATA and LOAD_SECCESS both just hide the loading view, since there is no separate no-data
	 * view here.
	 */
	public void setState(int state) {
		if (state == LOADING_DATA) {
			view_loading.setVisibility(View.VISIBLE);
		} else if (state == NO_DATA) {
			view_loading.setVisibility(View.GONE);
		} else if (state == LOAD_SECCESS) {
			view_loading.setVisibility(View.GONE);
		}
	}

	public void setText(String text) {

	}
}
