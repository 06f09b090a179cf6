/*
 * Paints a colored rectangle the size of the view behind its text, either filled or outlined.
 * onSizeChanged keeps the rectangle equal to the view bounds, and onDraw paints it before the
 * text. setColor changes the paint and requests a redraw.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bratevel.common.view.MyNormalTextView;
import com.bratevel.mobileforcamera.reader.R;

public class MyTextView2 extends MyNormalTextView {

	private Paint mPaint;
	private RectF rect = new RectF();
	private int mColor;

	public MyTextView2(Context context) {
		super(context);
		initDrawable();
	}
	public MyTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawable();
	}

	private void initDrawable() {
		mPaint = new Paint();
		// mColor is never assigned, so the paint starts as color 0, fully transparent, and nothing
		// shows until setColor is called.
		mPaint.setColor(mColor);
		mPaint.setAntiAlias(true);
		// The 4-pixel width only matters when setColor picks STROKE.
		mPaint.setStrokeWidth(4.0f);
	}

	public void setColor(int color,boolean fill) {
		mPaint.setColor(color);
		if(fill){
			mPaint.setStyle(Paint.Style.FILL);
		}else{
			mPaint.setStyle(Paint.Style.STROKE);
		}
		invalidate();
	}

	public void setColor(String color,boolean fill) {
		int colorInt = 0;
		try {
			// Unparsable strings fall back to the common_red_color resource.
			colorInt = Color.parseColor(color);
		} catch (Exception e) {
			colorInt = getResources().getColor(R.color.common_red_color);
		}
		setColor(colorInt,fill);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rect.set(0, 0, w, h);
	}

	protected void onDraw(Canvas canvas) {
		// Drawing the rectangle before super.onDraw keeps it under the text.
		canvas.drawRect(rect, mPaint);
		super.onDraw(canvas);
	};
}
