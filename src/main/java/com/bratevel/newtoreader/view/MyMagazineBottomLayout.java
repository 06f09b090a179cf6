/*
 * Shows a magazine cover image, title and publish date, and forwards taps to an IMenuOnClick.
 * Children are bound after inflation and the layout starts hidden. setData fills the views but
 * doesn't change visibility, so the owner must make it visible.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;
import com.bratevel.mobileforcamera.reader.R;

public class MyMagazineBottomLayout extends RelativeLayout {
	private TextView titleTv,pubDateTv;
	private ImageView picIv;
	private IMenuOnClick iOnclick;

	public MyMagazineBottomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTv=(TextView) findViewById(R.id.bottom_magazine_title_tv);
		pubDateTv=(TextView) findViewById(R.id.bottom_magazine_pubdate_tv);
		picIv=(ImageView) findViewById(R.id.bottom_magazine_pic_iv);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while the layout is not visible.
				if(getVisibility()!=View.VISIBLE){
					return;
				}
				if(iOnclick!=null){
					iOnclick.menuOnClick(v);
				}
			}
		});
		setVisibility(View.GONE);
	}
	/**
	 * 方法说明：设置封面的信息
	 * @param picurl
	 * @param title
	 * @param pubdate
	 */
	public void setData(String picurl,String title,String pubdate){
		titleTv.setText(title);
		pubDateTv.setText(pubdate);
		// BitmapLoadUtil loads the cover from picurl into picIv.
		BitmapLoadUtil.display(picIv, picurl);
	}
	public void setIMenuOnClick(IMenuOnClick iOnclick){
		this.iOnclick=iOnclick;
	}
}
