/*
 * Wraps one page by inflating a layout that holds the zoomable image and a loading ProgressBar. It
 * passes the page number, bitmap, IRedraw callback and zoom state through to the image.
 */
package com.bratevel.common.img.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bratevel.mobileforcamera.reader.R;

public class MyRelativeLayout extends RelativeLayout {
	private MyNewImageView newimageview;
	private ProgressBar bar;
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	public MyRelativeLayout(Context context) {
		super(context);
		initview(context);
	}
	
	public void setIRedraw(MyNewImageView.IRedraw iredraw){
		newimageview.setIRedraw(iredraw);
	}
	
	/**
	 * Inflating with a null root drops the layout's root params, so lp supplies the full size.
	 */
	public void initview(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_imge, null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		addView(view, lp);
		newimageview = ((MyNewImageView) view.findViewById(R.id.fg_mynewimge));
		bar = (ProgressBar) view.findViewById(R.id.fg_loading_bar);
	}

	/**
	 * @param isload true正在加载 false,加载完毕
	 */
	public void handlerLoadBar(boolean isload){
		// Hiding uses GONE, so the bar leaves the layout once loading ends.
		if(isload){
			bar.setVisibility(View.VISIBLE);
		}else{
			bar.setVisibility(View.GONE);
		}
	}
	/**
	 * @return当前加载的页数
	 */
	public int getMPage(){
		return newimageview.getPage();
	}
	
	/**
	 * @param page要加载的页数
	 */
	public void setMPage(int page){
		newimageview.setPage(page);
	}
	
	/**
	 * @param bitmap要设置的图片
	 */
	public void setBitmap(Bitmap bitmap){
		newimageview.setBitmap(bitmap);
	}
	
	public boolean isZoom(){
		return newimageview.isZoom();
	}
	
	public MyNewImageView getMyNewImageView(){
		return newimageview;
	}
}
