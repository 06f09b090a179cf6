/*
 * Shows the purchase and download strip of a detail screen. Before purchase a buy area is shown;
 * after purchase a row with two download entries, yb and tw, each has a DownloadImageView and a
 * progress label. Clicks go to an Onclick listener set by the host. Download clicks are blocked
 * while a Wi-Fi-only setting is on and Wi-Fi is not connected. The host drives the display through
 * hasBuyed, hasTw, setDownStatus and setProgress. setDownloadClickAble, setDownStatus and
 * setProgress take isTw: true selects the tw entry and false the yb entry.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.CommonBaseUtil;

public class DetailDownloadLayout extends LinearLayout implements  View.OnClickListener {

	
	private View buyRl, downloadLl, downloadYbLl, downloadTwLl;
	private TextView ybTv, twTv, ybProgressTv, twProgressTv;
	private DownloadImageView ybDownloadIv, twDownloadIv;
	private Onclick onClick;
	/**
	 * Inflates the layout into this LinearLayout itself, so each id looked up below must exist in
	 * view_detail_download.
	 */
	public DetailDownloadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(R.layout.view_detail_download, this);
		buyRl = findViewById(R.id.view_detail_buynow_rl);
		downloadLl = findViewById(R.id.view_download_ll);
		downloadYbLl = findViewById(R.id.view_download_yb_ll);
		ybTv = (TextView)findViewById(R.id.item_yuanban_tv);
		ybDownloadIv = (DownloadImageView)findViewById(R.id.item_download_iv);
		ybProgressTv = (TextView)findViewById(R.id.item_progress_tv);
		
		downloadTwLl = findViewById(R.id.view_download_tw_ll);
		twTv = (TextView)findViewById(R.id.item_tuwen_tv);
		twDownloadIv = (DownloadImageView)findViewById(R.id.item_twdownload_iv);
		twProgressTv = (TextView)findViewById(R.id.item_twprogress_tv);
		
		buyRl.setOnClickListener(this);
		downloadYbLl.setOnClickListener(this);
		downloadTwLl.setOnClickListener(this);
	}
	
	public View getBuyView(){
		return buyRl;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks do nothing until setOnclick has supplied a listener.
		if (id == R.id.view_detail_buynow_rl) {
			if(onClick != null){
				onClick.buy(v);
			}
		} else if (id == R.id.view_download_yb_ll) {
			if(onClick != null){
				
				// With the Wi-Fi-only setting on and no Wi-Fi, a toast is shown and the listener
				// is not called. Otherwise the listener gets the entry's DownloadImageView, not
				// the clicked row.
				if(CommonBaseUtil.getOnlyWifiConfig(v.getContext()) && !CommonBaseUtil.isWifiConnected(v.getContext())){
					Toast.makeText(v.getContext(), "当前网络环境不是wifi不能下载", Toast.LENGTH_SHORT).show();
					return;
				}
				
				onClick.clickYb(ybDownloadIv);
			}
		} else if (id == R.id.view_download_tw_ll) {
			if(onClick != null){
				
				if(CommonBaseUtil.getOnlyWifiConfig(v.getContext()) && !CommonBaseUtil.isWifiConnected(v.getContext())){
					Toast.makeText(v.getContext(), "当前网络环境不是wifi不能下载", Toast.LENGTH_SHORT).show();
					return;
				}
				
				onClick.clickTw(twDownloadIv);
			}
		}
	}
	
	/**
	 * 
	 * @param downloadClickAble true 可以点击，false不可以点击
	 * @param isTw true 为图文，false为原版
	 */
	public void setDownloadClickAble(boolean downloadClickAble, boolean isTw){
		// A row set to not clickable ignores taps, so onClick is not reached for that entry.
		if(isTw){
			downloadTwLl.setClickable(downloadClickAble);
		}else {
			downloadYbLl.setClickable(downloadClickAble);
		}
	}
	
	public void hasBuyed(boolean buyed){
		// The buy area and the download row are shown one at a time, never together.
		if(buyed){
			buyRl.setVisibility(View.GONE);
			downloadLl.setVisibility(View.VISIBLE);
		}else {
			buyRl.setVisibility(View.VISIBLE);
			downloadLl.setVisibility(View.GONE);
		}
	}
	
	public void hasTw(boolean hasTw){
		// Only the tw text, icon and progress label change; the downloadTwLl row keeps its own
		// visibility.
		if(hasTw){
			twTv.setVisibility(View.VISIBLE);
			twDownloadIv.setVisibility(View.VISIBLE);
			twProgressTv.setVisibility(View.VISIBLE);
		}else {
			twTv.setVisibility(View.GONE);
			twDownloadIv.setVisibility(View.GONE);
			twProgressTv.setVisibility(View.GONE);
		}
	}
	
	public void setDownStatus(int downStatus, boolean isTw){
		// Every status first colors the icon red and makes it visible. -1 resets progress, clears
		// the label and shows the start image; 0 shows the pause image. 1 and 3 clear the image so
		// only the drawn arc shows, and 2 hides the icon. Any other value changes only color and
		// visibility.
		if(isTw){
			twDownloadIv.setColor(getContext().getResources().getColor(R.color.red));
			twDownloadIv.setVisibility(VISIBLE);
			if(downStatus == -1){

				twDownloadIv.setProgress(0);
				twProgressTv.setText("");
				twProgressTv.setBackgroundResource(R.drawable.transparent);
				twDownloadIv.setImageResource(R.drawable.download_start);
			}else if(downStatus == 1){
				twDownloadIv.setImageResource(R.drawable.transparent);
			}else if(downStatus == 0){
				twDownloadIv.setImageResource(R.drawable.download_pause);
			}else if(downStatus == 3){
				twDownloadIv.setImageResource(R.drawable.transparent);
			}else if(downStatus == 2){
				twDownloadIv.setVisibility(GONE);
			}
		}else {
			ybDownloadIv.setColor(getContext().getResources().getColor(R.color.red));
			ybDownloadIv.setVisibility(VISIBLE);
			if(downStatus == -1){
				
				ybDownloadIv.setProgress(0);
				ybProgressTv.setText("");
				ybProgressTv.setBackgroundResource(R.drawable.transparent);
				ybDownloadIv.setImageResource(R.drawable.download_start);
			}else if(downStatus == 1){
				ybDownloadIv.setImageResource(R.drawable.transparent);
			}else if(downStatus == 0){
				ybDownloadIv.setImageResource(R.drawable.download_pause);
			}else if(downStatus == 3){
				ybDownloadIv.setImageResource(R.drawable.transparent);
			}else if(downStatus == 2){
				ybDownloadIv.setVisibility(GONE);
			}
		}
	}
	
	
	public void setProgress(String str, int progress, boolean isTw){
		
		if(progress < 0){
			if(isTw){
				twDownloadIv.setProgress(0);
				twProgressTv.setText("");
			}else {
				ybDownloadIv.setProgress(0);
				ybProgressTv.setText("");
			}
		}
		
		// Values above 100 are capped, e.g. 130 fills the arc and reads 100%.
		progress = Math.min(progress, 100);
		if(isTw){
			twDownloadIv.setProgress(progress);
			// With no prefix the label is just the percentage on a transparent background. With a
			// prefix, e.g. str "x" and 40, it reads x40% with a gray stroke background.
			if(TextUtils.isEmpty(str)){
				twProgressTv.setText(progress+"%");
				twProgressTv.setBackgroundResource(R.drawable.transparent);
			}else {
				twProgressTv.setText(str+progress+"%");
				twProgressTv.setBackgroundResource(R.drawable.stroke_gray_solid_transparent);
			}
		}else {
			ybDownloadIv.setProgress(progress);
			if(TextUtils.isEmpty(str)){
				ybProgressTv.setText(progress+"%");
				ybProgressTv.setBackgroundResource(R.drawable.transparent);
			}else {
				ybProgressTv.setText(str+progress+"%");
				ybProgressTv.setBackgroundResource(R.drawable.stroke_gray_solid_transparent);
			}
		}
		
		
	}
	
	
	
	public void setOnclick(Onclick onClick) {
		this.onClick = onClick;
	}
	
	/**
	 * Implemented by the host and registered through setOnclick.
	 */
	public interface Onclick {
		void buy(View v);
		void clickYb(View v);
		void clickTw(View v);
	}
}
