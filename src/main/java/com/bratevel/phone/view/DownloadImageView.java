/*
 * Draws circular progress behind the ImageView's own image: a white disc, a colored wedge for
 * progress and a colored ring. super.onDraw then paints the image on top. setProgress and setColor
 * store values and invalidate to redraw.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;

public class DownloadImageView extends ImageView {

	private int color =  getResources().getColor(R.color.red);
	private int progress = 0;
	private RectF rect = new RectF();
	private RectF rectOut = new RectF();
	private Paint paint = new Paint();
	
	public DownloadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		rectOut.set(0, 0, w, h);
		// The inner rectangle is inset 2 pixels, so the wedge and ring sit inside the white disc
		// drawn on rectOut.
		rect.set(2, 2, w-2, h-2);
		invalidate();
	}



	@Override
	protected void onDraw(Canvas canvas) {
		
		paint.setColor(Color.WHITE); 
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); 
		canvas.drawArc(rectOut, 0.0f, 360, true, paint);
		
		paint.setColor(color); 
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true); 
		// The wedge starts at 270 degrees, the top, and sweeps clockwise. Integer math gives 25 ->
		// 90 degrees and 33 -> 118.
		canvas.drawArc(rect, 270.0f, progress*360/100, true, paint);
		
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(rect, 0.0f, 360, true, paint);
		
		super.onDraw(canvas);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}
	
	public void setProgress(float progress) {
		// Values outside 0..100 are ignored and keep the previous progress; fractions are
		// truncated, e.g. 42.9 becomes 42.
		if(progress > 100 || progress < 0){
			return;
		}
		
		this.progress = (int) progress;
		invalidate();
	}

	
}
