/*
 * Keeps one page as an ARGB_8888 bitmap tagged with a page index. beginRecording hands out a
 * canvas to paint the page into, draw copies the bitmap onto a target canvas at the origin, and
 * destroy recycles it.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** A page drawn once into a bitmap, for software-drawn page turns. */
public class PageBitmapPicture implements IPagePicture {

    private Bitmap mBitmap;
    private int mIndex;

    public PageBitmapPicture(int index) {
        mIndex = index;
    }

    @Override
    public boolean equals(int index) {
        return mIndex == index;
    }

    @Override
    public Canvas beginRecording(int width, int height) {
        // The bitmap is replaced only when the size changes; at the same size it is just cleared
        // to transparent, so no pixels from the old page remain. Math.max(1, …) turns a zero size
        // such as 0×800 into 1×800, because Bitmap.createBitmap rejects a width or height of 0.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            destroy();
            mBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        } else {
            mBitmap.eraseColor(0);
        }
        return new Canvas(mBitmap);
    }

    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn before the first recording or after destroy.
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

    @Override
    public void destroy() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
