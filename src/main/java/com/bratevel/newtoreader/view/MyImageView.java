/*
 * Shows a header image that can stretch vertically and snap back. setImageBitmap records the
 * bitmap and computes two rects: sourRt as the view bounds and realRt as the band the image fills
 * when scaled to the view width. updateScaleLayout sets the height between those two by a scale
 * factor. changeSize grows the height by a drag offset but never below the height first seen, and
 * resetLayout animates back to that height with a Scroller driven from computeScroll. Clicks are
 * reported only once a bitmap is set.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.bratevel.com.common.loadbitmap.BitmapLoadUtil;

/**
 * 可以滑动
 */
public class MyImageView extends ImageView implements View.OnClickListener {

	private Bitmap bmp = null;
	private RectF sourRt = new RectF();
	private RectF realRt = new RectF();
	private int realHeight;
	private IOnClickView iOnclick;
	private Scroller mScroller;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	private void initview(Context context) {
		mScroller = new Scroller(context);
		setOnClickListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
	}

	public void setIOnClickView(IOnClickView ion) {
		iOnclick = ion;

	}

	@Override
	public void onClick(View v) {
		if (iOnclick != null && bmp != null) {
			// The id passed is null, unlike image clicks from the web view, which carry an id.
			iOnclick.onClick(v, null);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bmp = bm;
		handlerRectF();
	}

	private void handlerRectF() {
		if (bmp == null) {
			realRt.setEmpty();
			sourRt.setEmpty();
		} else {
			// Before layout the width and height are 0 and the rects come out empty;
			// updateScaleLayout recomputes them in that case.
			int layoutWidth = getWidth();
			int layoutHeight = getHeight();
			int currImgWidth = bmp.getWidth();
			int currImgHeight = bmp.getHeight();
			sourRt.set(0, 0, layoutWidth, layoutHeight);

			float scale = layoutWidth * 1.0f / currImgWidth;
			// Example: a 1080x600 view and a 540x200 bitmap give scale 2, scaled height 400, top
			// 100, so realRt runs from 100 to 500.
			float top = (layoutHeight - currImgHeight * scale) / 2;
			realRt.set(0, top, layoutWidth, layoutHeight - top);
		}
	}

	public void updateScaleLayout(float scale) {
		if (bmp != null
				&& (realRt.isEmpty() || sourRt.isEmpty())) {
			handlerRectF();
		}
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		int width = (int) sourRt.width();
		// Scale 1 gives the full view height and scale 0 gives the image band; with 600 and 400,
		// scale 0.5 gives 500.
		lp.height = (int) (sourRt.height() - (sourRt.height() - realRt.height())
				* (1 - scale));
		lp.width = width;
		setLayoutParams(lp);
	}

	public void changeTop(int currTraslation) {
		// The image moves at 40% of the given offset, and changeLeft at 60% only while shown.
		setTranslationY(currTraslation * .4f);
	}

	public void changeLeft(float offset) {
		if (isShown()) {
			setTranslationX(offset * .6f);
		}
	}

	public void changeSize(int offsetY) {
		if (realHeight == 0) {
			// The first call records the current height as the rest height, which later serves as
			// the floor and the reset target.
			realHeight = getHeight();
		}
		if (View.GONE == getVisibility()) {
			return;
		}
		setLayout(offsetY);
	}

	private void setLayout(int offsetY) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.height += offsetY;
		// The floor keeps a negative offset from shrinking the view below its rest height.
		lp.height = Math.max(lp.height, realHeight);
		setLayoutParams(lp);
	}

	public void resetLayout() {
		if (View.GONE == getVisibility()) {
			return;
		}
		int currHeight = getHeight();
		int endHeight = realHeight;
		int offsetY = endHeight - currHeight;
		// The scroller's y value stands for the height and animates from the current height to
		// realHeight over 500 ms.
		mScroller.startScroll(0, currHeight, 0, offsetY, 500);
		postInvalidate();
	}

	public boolean isReset() {
		return getHeight() == realHeight;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame applies the scroller's current y as the layout height and requests another
		// frame until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			int currY = mScroller.getCurrY();
			updateLayout(currY);
			postInvalidate();
		}
	}

	private void updateLayout(int currY) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
		lp.height = currY;
		setLayoutParams(lp);
	}

	public void setUrl(String url) {
		if(TextUtils.isEmpty(url)){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			BitmapLoadUtil.display(this, url);
		}
	}

}
