/*
 * Crops a bitmap to a centered circle as a Glide bitmap transformation. transform hands the source
 * to circleCrop, which cuts the largest centered square and paints it through a shader onto a
 * square bitmap, leaving the corners outside the circle unpainted.
 */
package com.lee.imagelib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransformation extends BitmapTransformation {

    public CircleTransformation(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
       // outWidth and outHeight are ignored, so each side of the result equals the source's
       // shorter side.
       return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Example: a 300x200 source gives size 200, x 50 and y 0, so 50 pixels are trimmed from
        // the left and right.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap of the same size and config when one is available, otherwise
        // allocates a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_4444);

        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BitmapShader shader = new BitmapShader(Bitmap.createBitmap(source, x, y, size, size), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        // Radius and center are both half the side, so the circle touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is built only from the class name, so every instance shares one cache key.
        messageDigest.update(getClass().getName().getBytes());
    }
}
