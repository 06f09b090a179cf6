/*
 * Static helpers that derive a new bitmap from an existing one: tint its alpha mask with one
 * color, swap one exact pixel color for another, blur it with the RenderScript blur intrinsic, or
 * keep only its top rows. The methods share no state and do not call one another. The blur method
 * recycles the bitmap it is given, and the crop method can return the same instance it received.
 */
package com.mellalix.readsdk.utils.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImageUtil {

    /**
     * 获取不同颜色的alpha图片
     *
     * @param original 原始图片
     * @param color    目标颜色
     */
    public static Bitmap getAlphaBitmap(Bitmap original, int color) {
        // The result has the source's size and uses ARGB_8888 so that it can hold the tint
        // together with per-pixel alpha.
        Bitmap resultBitmap = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        // extractAlpha gives an alpha-only bitmap, and Android draws such a bitmap in the paint's
        // color scaled by each pixel's alpha, so opaque pixels become color and transparent ones
        // stay transparent.
        canvas.drawBitmap(original.extractAlpha(), 0, 0, paint);
        return resultBitmap;
    }

    /**
     * 替换指定颜色
     *
     * @param sourceColor 被替换的颜色
     * @param targetColor 用来替换的颜色
     */
    public static Bitmap replaceBitmapColor(Bitmap sourceBitmap, int sourceColor, int targetColor) {
        // Copying into a mutable bitmap lets setPixel work and leaves sourceBitmap unchanged.
        Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);//返回一个设置后bitmap对象
        int W = resultBitmap.getWidth();
        int H = resultBitmap.getHeight();
        for (int h = 0; h < H; h++) {
            for (int w = 0; w < W; w++) {
                // The match is an exact ARGB int comparison that includes alpha, so 0xFE000000
                // does not match 0xFF000000.
                if (resultBitmap.getPixel(w, h) == sourceColor) {
                    resultBitmap.setPixel(w, h, targetColor);
                }
            }
        }
        return resultBitmap;
    }

    /**
     * 模糊图片
     */
    public static Bitmap blurBitmap(Context context, Bitmap image, float blurRadius) {
        if (image == null) {
            return null;
        }
        Bitmap outputBitmap = null;
        try {
            // If the output bitmap cannot be allocated, the method returns null before any
            // RenderScript resources are created.
            outputBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
        if (outputBitmap == null) {
            return null;
        }
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
        Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

        //设置渲染的模糊程度,25f是最大模糊度
        if (blurRadius > 25) {
            blurRadius = 25;
        } else if (blurRadius <= 0) {
            blurRadius = 1;
        }
        intrinsicBlur.setRadius(blurRadius);
        //设置intrinsicBlur的源头
        intrinsicBlur.setInput(tmpIn);
        //按照设定去模糊并将结果放入tmpOut
        intrinsicBlur.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        // The caller's input bitmap is recycled here, so it must not be drawn or read after this
        // call.
        image.recycle();
        //销毁
        renderScript.destroy();
        return outputBitmap;
    }

    /**
     * 裁剪图片
     *
     * @param srcBitmap          原图纹理
     * @param cutoutHeightPixels 保留的像素高度
     */
    public static Bitmap cutoutBitmap(Bitmap srcBitmap, int cutoutHeightPixels) {
        if (srcBitmap == null || cutoutHeightPixels <= 0) {
            return null;
        }
        Bitmap cutoutBitmap = srcBitmap;
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        // Only taller bitmaps are cropped: a height of 800 with a cutout of 500 gives a new bitmap
        // of the top 500 rows, while a cutout of 1000 returns srcBitmap itself.
        if (height > cutoutHeightPixels) {
            try {
                cutoutBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, cutoutHeightPixels);
            } catch (Exception e) {
                return null;
            }
        }
        return cutoutBitmap;
    }
}
