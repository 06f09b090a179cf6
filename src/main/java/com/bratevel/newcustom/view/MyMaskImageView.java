/*
 * Shows an image and, when selected, tints the whole picture with one color while keeping its
 * shape. setSelect stores the flag and reloads the resource. setImageResource then decodes the
 * resource into a bitmap and passes it through setImageBitmap. That method paints a SRC_IN
 * rectangle over a mutable ARGB_8888 copy, so only opaque pixels take the paint color. Unselected
 * images go straight to ImageView, and setColor only affects images set after it is called.
 */
package com.bratevel.newcustom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.util.ConstantUtil;

public class MyMaskImageView extends ImageView {
	private Paint mPaint;
	private Rect rect = new Rect();
	private boolean isSelect = false;

	public MyMaskImageView(Context context) {
		super(context);
		initPaint();
	}

	public MyMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@Override
	public void setImageResource(int resId) {
		// Decoding here is what routes the image through the tinting setImageBitmap;
		// super.setImageResource would skip the tint.
		if (isSelect) {// 设置资源前，判断是否已经选择了
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
			setImageBitmap(bitmap);
		} else {// 还没有设置选中，直接利用父类方法
			super.setImageResource(resId);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (isSelect) {
			try {
				// 在可写副本上用 SRC_IN 画笔覆盖一层颜色
				Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bitmap);
				// The rectangle covers the whole copy, so each pixel keeps its alpha and takes the
				// paint color, and transparent areas stay transparent.
				rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				canvas.drawRect(rect, mPaint);
				super.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {// 如果没有设置选中，直接利用父类方法
			super.setImageBitmap(bm);
		}
	}

	public void setSelect(int resId, boolean isSelect) {
		this.isSelect = isSelect;
		setImageResource(resId);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setColor(String color) {
		int colorInt = 0;
		try {
			// A string that parseColor rejects, such as "red-ish", throws and falls back to the
			// common_red_color resource.
			colorInt = Color.parseColor(color);
		} catch (Exception e) {
			colorInt = getResources().getColor(R.color.common_red_color);
		}
		setColor(colorInt);
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setColor(ConstantUtil.getCommonColor(getContext()));
		mPaint.setAntiAlias(true);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

}
