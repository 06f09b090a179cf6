/*
 * Draws bitmaps onto a canvas and decodes raw resources into bitmaps. The four-argument drawBitmap
 * forwards to the positioned overload, which draws the bitmap as it is when the target size
 * matches and stretches it otherwise. getBitmap decodes with a lighter pixel format and returns
 * null when anything fails.
 */
package com.obdenix.epub.lectek.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Draws at the canvas origin by passing x and y as 0.
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, int width, int height, Paint paint) {
    	drawBitmap(canvas, bitmap, 0, 0, width, height, paint);
    }

    /**
     * Nothing is drawn when canvas or bitmap is null. A bitmap whose size already matches is drawn
     * unscaled at (x, y).
     */
    public static void drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, int width, int height, Paint paint) {
        if(canvas != null && bitmap != null) {
        	int w = bitmap.getWidth();
        	int h = bitmap.getHeight();
        	if(h == height && w ==width) {
        		// 尺寸相同直接绘制
 				canvas.drawBitmap(bitmap, x, y, paint);
        	} else {
        		// 尺寸不同，按比例绘制
				Rect rect = new Rect(0,0,w,h);
				// The whole source is stretched into the width by height box, so aspect ratio is
				// not kept: a 100x50 bitmap drawn at 200x200 fills a 200x200 square.
				Rect dst = new Rect(0,0,width,height);
				// In the scaled path the float position is truncated, so x = 10.7 lands at 10,
				// while the unscaled path keeps the fraction.
				dst.offset((int)x, (int)y);
				canvas.drawBitmap(bitmap, rect, dst, paint);
        	}	
        }
    }

    /**
     * 获得资源的图片方法
     * @param context  上下文
     * @param id 资源编号
     * @return Bitmap
     */
	public static Bitmap getBitmap(Context context, int id) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel, so transparency is lost.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;

		InputStream stream = null;
		try{
			// Any failure while opening or decoding leaves bitmap null, and the exception is
			// dropped.
			stream = context.getResources().openRawResource(id);
			// 解码图片
			bitmap = BitmapFactory.decodeStream(stream, null, options);
		}catch(Exception e) {
		
		}finally{
			// The stream is closed whether or not decoding succeeded.
			if(stream != null) {
				try {
					stream.close();
				}catch(IOException e){}
			}
		}
		return	bitmap;
	}
}
