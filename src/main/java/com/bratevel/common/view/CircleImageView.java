/*
 * An ImageView that draws its drawable clipped to a circle centred in the view, with a radius of
 * half the view width. Its ring and background colours are chosen once, at construction, from the
 * day or night reading preference. On API levels above 10 the view uses a software layer, so that
 * the canvas.clipPath call in onDraw is honoured.
 */
package com.bratevel.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.PreferencesUtil;

public class CircleImageView extends ImageView {

	private Paint mPaint;
	private PaintFlagsDrawFilter pdraw;
	/**
	 * Transparent until init replaces it with the theme colour. The same applies to canvasColor.
	 */
	private int paintColor=0x00000000;
	private int canvasColor=0x00000000;
	private Paint tempPaint;
	private Path path;

	public CircleImageView(Context context) {
		super(context);
		addApi();
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addApi();
		init();
	}

	private void addApi() {
		if (getAndroidSDKVersion() > 10) {
			// 关闭硬件加速
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * Parses the Build.VERSION.SDK string. If parsing fails, it returns 0, and in that case addApi
	 * leaves the layer type unchanged.
	 */
	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(0xffffffff);
		mPaint.setDither(true);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);

		// Copies mPaint's style and flags. Its white colour is replaced below by paintColor.
		tempPaint = new Paint(mPaint);
		tempPaint.setStyle(Paint.Style.FILL);
		tempPaint.setAntiAlias(true);

		path = new Path();
		setDrawingCacheEnabled(true);
		
		// A true preference selects the night colour resources. The choice is not re-read later,
		// so a mode change needs a new view.
		if (PreferencesUtil.getReadModel(getContext())) {// 夜间模式
			paintColor = getResources().getColor(R.color.read_nigh_line);
			canvasColor = getResources().getColor(R.color.read_night_bg_black);
		} else {
			paintColor = getResources().getColor(R.color.read_day_line);
			canvasColor = getResources().getColor(R.color.read_day_bg_black);
		}
		mPaint.setAntiAlias(true);
		tempPaint.setColor(paintColor);
		tempPaint.setAntiAlias(true);
		pdraw = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.setDrawFilter(pdraw);
		// Every circle uses radius getWidth()/2, and integer division truncates it. For a 101×80
		// view the centre is (50,40) and the radius 50, so the circle is cut off at the top and
		// bottom by the view bounds.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, tempPaint);
		// drawColor fills the whole current clip, which is still the full view here, so it paints
		// over the ring just drawn, including the corners outside the circle.
		canvas.drawColor(canvasColor);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);

		path.reset();
		path.addCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2,
				Path.Direction.CCW);
		// Clipping comes after the background fill, so the corners keep canvasColor while the
		// drawable drawn later stays inside the circle.
		canvas.clipPath(path, Region.Op.INTERSECT);
		canvas.drawPath(path, mPaint);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, tempPaint);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// Stretches the drawable to the full view bounds, ignoring the scaleType. The circular
			// clip then trims it.
			drawable.setBounds(0, 0, getWidth(), getHeight());
			drawable.draw(canvas);
		}
		// Removes the clip and the draw filter set above, so later drawing on this canvas is not
		// affected.
		canvas.restore();
	}

}
