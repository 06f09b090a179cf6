/*
 * Shows a loading view or a no-data message inside this frame, both inflated in init and hidden
 * until setState picks one. Callers switch between them with setState and can change the no-data
 * message with setText. LOAD_SECCESS hides both views.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

public class LoadDataProgress4 extends FrameLayout {
	private Context context;
	public View view_loading;
	private View view_nodata;
	private TextView tv;
	
	public LoadDataProgress4(Context context) {
		this(context,null);
	}

	public LoadDataProgress4(Context context, AttributeSet attrs){
		this(context, attrs, 0);
		
	}
	

	public LoadDataProgress4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		init();
	}

	private void init(){
		view_loading = View.inflate(context, R.layout.progress_dt_loadingts, null);
		view_nodata = View.inflate(context, R.layout.progress_dt_nodata, null);
				
		// The no-data layout must contain a TextView with id tv, because setText writes to it.
		tv = (TextView) view_nodata.findViewById(R.id.tv);
		
		// Both views start hidden, so nothing shows until the first setState call.
		view_loading.setVisibility(GONE);
		view_nodata.setVisibility(GONE);
		
		FrameLayout.LayoutParams lp_nodata = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_nodata.gravity = Gravity.CENTER;
		
		FrameLayout.LayoutParams lp_loading = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp_loading.gravity = Gravity.RIGHT|Gravity.BOTTOM;


		// The loading view is added without explicit params, so it takes the frame's default
		// layout params; the no-data view is centered.
		addView(view_loading);
		addView(view_nodata, lp_nodata);
	}
	
	public void setText(String value){
		tv.setText(value);
	}
	
	public static final int LOADING_DATA = 0;
	public static final int NO_DATA = 1;
	public static final int LOAD_SECCESS = 2;
	
	/**
	 * Values other than the three constants leave both views as they are.
	 */
	public void setState(int state){
		if (state == LOADING_DATA) {
			view_loading.setVisibility(VISIBLE);
			view_nodata.setVisibility(GONE);
		} else if (state == NO_DATA) {
			view_loading.setVisibility(GONE);
			view_nodata.setVisibility(VISIBLE);					
		} else if (state == LOAD_SECCESS) {
			view_loading.setVisibility(GONE);
			view_nodata.setVisibility(GONE);				
		}
	}

}
