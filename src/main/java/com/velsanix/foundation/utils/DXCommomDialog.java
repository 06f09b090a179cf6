/*
 * Builds a prompt dialog entirely in code: a rounded white panel with a bulb image, a gray title,
 * a hidden divider and a row of pill-shaped buttons. Each click is passed to one
 * OnButtonClickListener with an index. The filled button showing mButton1Text reports 0, and the
 * outlined button showing mButton2Text reports 1, as does cancel. The outlined button is left out
 * when its text is null or empty, and the filled button then takes the full row. Text setters only
 * affect views built later in onCreate.
 */
package com.velsanix.foundation.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DXCommomDialog extends Dialog {

	/**
	 * Default listener that dismisses for any index. The dialog's own buttons never dismiss, so an
	 * overriding listener must close the dialog itself.
	 */
	public static class OnButtonClickListener {
	    public void OnClick(DXCommomDialog dialog, int nIndex){
	    	dialog.dismiss();
	    }
	};
	
	private String mTitle;
	private String mButton1Text;
	private String mButton2Text;
	
	private Context mContext;
	
	/**
	 * Fixed view ids given to the views built in onCreate, so findViewById can locate them.
	 */
	protected int id_layout_all = 1;
	protected int id_tv_select = 2;
	
	protected int id_view1 = 3;
	protected int id_ll_btn_select = 4;
	
	protected int id_tv_simulation = 5;
	protected int id_tv_navigation = 6;
	
	private View.OnClickListener MoNiClickListener;  
	private View.OnClickListener Strat_NaviClickListener;
	
	OnButtonClickListener mClickListener;

	/**
	 * Stores the texts and listener only; no views exist until onCreate runs.
	 */
	public DXCommomDialog(Context context, String szTitle, String szButton1, String szButton2, OnButtonClickListener clickListener) {
		super(context);
		mContext = context;
		mClickListener = clickListener;
		
		mTitle = szTitle;
		mButton1Text = szButton1;
		mButton2Text = szButton2;
		
		
	}
	
	public void setText1(String szText){
		mButton1Text = szText;
	}
	
	public void setText2(String szText){
		mButton2Text = szText;
	}
	
	public void setTitleText(String szText){
		mTitle = szText;
	}
	
	/**
	 * Rounds half up; at density 2.75, 20 dp gives 55 + 0.5, which truncates to 55 px.
	 */
	public int calculateDpToPx(int dp) {
		 float density = mContext.getResources().getDisplayMetrics().density;
		 return (int) (dp * density + 0.5f);
	}
	
	/**
	 * Back-press cancellation reports index 1, the same as the outlined button, so a listener
	 * cannot tell the two apart.
	 */
	@Override
	public void cancel() {
		super.cancel();
		
		if(mClickListener != null){
			mClickListener.OnClick(this, 1);
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	/**
	 * Lets outside code trigger the listener as if a button with that index had been pressed.
	 */
	public void notifyClickButton(int nIndex){
		if(mClickListener != null){
			mClickListener.OnClick(this, nIndex);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taps outside the panel neither cancel nor reach the listener.
		this.setCanceledOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		// A transparent window background lets only the rounded panel show.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		
		// 布局
		LinearLayout llCommont = new LinearLayout(mContext);
		llCommont.setId(id_layout_all);
		ViewGroup.LayoutParams large = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		llCommont.setLayoutParams(large);
		
		GradientDrawable gradientDrawable = new GradientDrawable();
		int radius = DXUIViewUtils.Dp2Px(15);
		// The eight values are x/y radius pairs for the four corners, so every corner gets the
		// same radius.
		gradientDrawable.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius});
		gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
        llCommont.setBackground(gradientDrawable);
        
		llCommont.setOrientation(LinearLayout.VERTICAL);
		
		// 图片
		ImageView imgTip = new ImageView(mContext);
		// Depends on DXBitmapFactory.setContext having run; otherwise the image view gets no
		// bitmap.
		imgTip.setImageBitmap(DXBitmapFactory.getInstance().loadBitmapNoScale("bulb_2x.png"));
		LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 
				calculateDpToPx(80));
		lp_img.setMargins(0, calculateDpToPx(20), 0, 0);
		lp_img.gravity = Gravity.CENTER_HORIZONTAL;
		llCommont.addView(imgTip, lp_img);
		
		// top text
		TextView tvSelect = new TextView(mContext);
		tvSelect.setId(id_tv_select);
		tvSelect.setGravity(Gravity.CENTER);
		tvSelect.setText(mTitle);
		tvSelect.setTextColor(Color.GRAY);
		tvSelect.setTextSize(14);
		LinearLayout.LayoutParams lp_tvSelect = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp_tvSelect.setMargins(calculateDpToPx(30), calculateDpToPx(10), calculateDpToPx(30), calculateDpToPx(15));
		lp_tvSelect.gravity = Gravity.CENTER_HORIZONTAL;
		llCommont.addView(tvSelect, lp_tvSelect);
		
		View view1 = new View(mContext);
		ViewGroup.LayoutParams lp_view1 = new ViewGroup.LayoutParams(calculateDpToPx(270),1);
		view1.setLayoutParams(lp_view1);
		view1.setBackgroundColor(Color.parseColor("#000000"));
		// INVISIBLE still reserves the 1 px line's space, keeping the gap between title and
		// buttons.
		view1.setVisibility(View.INVISIBLE);
		llCommont.addView(view1);
		  
		// 底部按钮布局
		LinearLayout ll_btn_bottom = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp_ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, calculateDpToPx(40));
		
		lp_ll.setMargins(0, 0, 0, calculateDpToPx(10));
		ll_btn_bottom.setLayoutParams(lp_ll);
		ll_btn_bottom.setOrientation(LinearLayout.HORIZONTAL);
		llCommont.addView(ll_btn_bottom);
		
		// Navigation
		TextView tvStartNavi = new TextView(mContext);
		tvStartNavi.setId(id_tv_navigation);
		tvStartNavi.setGravity(Gravity.CENTER);
		tvStartNavi.setText(mButton2Text);
		tvStartNavi.setTextSize(16);
		tvStartNavi.setTextColor(Color.BLACK);
		tvStartNavi.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mClickListener != null){
							mClickListener.OnClick(DXCommomDialog.this,1);
						}
					}
				});
		
	    GradientDrawable navi_drawable = new GradientDrawable();
	    int radius_navi = DXUIViewUtils.Dp2Px(20);
		navi_drawable.setCornerRadii(new float[] {radius_navi, radius_navi, radius_navi, radius_navi, radius_navi, radius_navi, radius_navi, radius_navi});
        navi_drawable.setStroke(2, Color.parseColor("#249DDD"));
        tvStartNavi.setBackground(navi_drawable);

		// Weight 1 on both buttons splits the row width equally when both are present.
		LinearLayout.LayoutParams lin_lp_navi = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
		
		lin_lp_navi.setMargins(calculateDpToPx(20), 0, calculateDpToPx(5), 0);
		tvStartNavi.setLayoutParams(lin_lp_navi);
		// The view is built either way but is only attached when there is text for it.
		if(mButton2Text != null && mButton2Text.length() > 0){
			ll_btn_bottom.addView(tvStartNavi);
		}
		  
		// Simulation
		TextView tvStartMoNi = new TextView(mContext);
		tvStartMoNi.setId(id_tv_simulation);
		tvStartMoNi.setGravity(Gravity.CENTER);
		tvStartMoNi.setText(mButton1Text);
		tvStartMoNi.setTextColor(DXUIViewUtils.whiteColor);
		tvStartMoNi.setTextSize(16);
		tvStartMoNi.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mClickListener != null){
							mClickListener.OnClick(DXCommomDialog.this,0);
						}
					}
				});
		
	    GradientDrawable monistarct_drawable = new GradientDrawable();
	    int radius_monistarct = DXUIViewUtils.Dp2Px(20);
		monistarct_drawable.setCornerRadii(new float[] {radius_monistarct, radius_monistarct, radius_monistarct, radius_monistarct, radius_monistarct, radius_monistarct, radius_monistarct, radius_monistarct});
		monistarct_drawable.setColor(Color.parseColor("#249DDD"));
        tvStartMoNi.setBackground(monistarct_drawable);

		LinearLayout.LayoutParams lin_lp_moni = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
		// Paired buttons keep a 5 dp inner gap; alone, the filled button gets 20 dp on both sides.
		if(mButton2Text != null && mButton2Text.length() > 0){
			lin_lp_moni.setMargins(calculateDpToPx(5), 0, calculateDpToPx(20), 0);
		}
		else{
			lin_lp_moni.setMargins(calculateDpToPx(20), 0, calculateDpToPx(20), 0);
		}
		tvStartMoNi.setLayoutParams(lin_lp_moni);
		ll_btn_bottom.addView(tvStartMoNi);
		
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(llCommont);
	}
}
