/*
 * An ImageView that shows one page bitmap and remembers its page number. It works out the band the
 * bitmap fills when scaled to the view width, and resizes itself through RelativeLayout
 * parameters, so its parent must be a RelativeLayout. Translation offsets give a floating effect
 * during page turns. changeSize stretches the height, and resetLayout animates it back with a
 * Scroller driven from computeScroll.
 */
package com.bratevel.pdfreadlib.view.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MyImageView extends ImageView implements View.OnClickListener {
	private int page = 0;
	private Bitmap bmp = null;

	private RectF sourRt = new RectF();
	private RectF realRt = new RectF();

	private Scroller mScroller;
	private int realHeight;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	private void initview(Context context) {
		mScroller = new Scroller(context);
		setOnClickListener(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		this.bmp = bm;
		handlerRectF();
	}

	public void setBitmap(Bitmap bm, int page) {
		this.page = page;
		if (bm == null) {
			// A null bitmap keeps the previous one and only recomputes its rects for the current
			// view size.
			handlerRectF();
		} else {
			setImageBitmap(bm);
		}
	}

	public int getPage() {
		return page;
	}

	/** 计算当前页面与原始页面的rect */
	private void handlerRectF() {
		if (bmp == null) {
			realRt.setEmpty();
			sourRt.setEmpty();
			return;
		}
		// 页面大小
		sourRt.set(0, 0, getWidth(), getHeight());

		// Example: a 1000x1600 view and a 500x600 bitmap give scale 2, a drawn height of 1200, and
		// a realRt with top 200 and bottom 1400.
		float scale = getWidth() * 1f / bmp.getWidth();
		float h = getHeight() - bmp.getHeight() * scale;
		float top = h / 2;
		float left = 0;
		float right = getWidth();
		float bottom = getHeight() - top;
		// 当前页面实际充满的页面大小
		realRt.set(left, top, right, bottom);
	}

	public void updateScaleLayout(float scale) {
		if (!(bmp == null)) {
			if (realRt.isEmpty() || sourRt.isEmpty()) {
				handlerRectF();
			}
		}
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) getLayoutParams();
		int w = (int) sourRt.width();

		// Blends between the full view height at scale 1 and the bitmap band at scale 0; with the
		// example above, scale 0.5 gives 1600 - 400 * 0.5 = 1400.
		rp.height = (int) (sourRt.height() - ((sourRt.height() - realRt
				.height()) * (1 - scale)));
		rp.width = w;
		setLayoutParams(rp);
	}

	/** 翻页的浮动效果 */
	public void changeTop(int dx) {
		setTranslationY(0.4f * dx);
	}

	public void changeLeft(int dx) {
		if (isShown()) {
			setTranslationX(0.6f * dx);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void changeSize(int dy) {
		// The first call fixes the unstretched height that setLayout clamps to and resetLayout
		// returns to.
		if (realHeight == 0) {
			realHeight = getHeight();
		}
		if (GONE == getVisibility()) {
			return;
		}
		setLayout(dy);
	}

	private void setLayout(int dy) {
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) getLayoutParams();
		rp.height += dy;
		rp.height = Math.max(rp.height, realHeight);
		setLayoutParams(rp);
	}

	public void resetLayout() {
		if (GONE == getVisibility()) {
			return;
		}
		int dy = realHeight - getHeight();
		// The scroller's y value is used as the view height, animating from the current height to
		// realHeight over 500 ms.
		mScroller.startScroll(0, getHeight(), 0, dy, 500);
		postInvalidate();
	}

	public boolean isReset() {
		return getHeight() == realHeight;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (mScroller.computeScrollOffset()) {
			updateLayout(mScroller.getCurrY());
			postInvalidate();
		}
	}

	private void updateLayout(int height) {
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) getLayoutParams();
		rp.height = height;
		setLayoutParams(rp);
	}
}
