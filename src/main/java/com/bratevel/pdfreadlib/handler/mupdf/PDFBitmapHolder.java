package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.Bitmap;

/**
 * Holds the bitmap a page was drawn into, until it is dropped (forgotten) or recycled (freed).
 */
public class PDFBitmapHolder {
    private Bitmap bitmap;

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        // Recycles the old bitmap on a swap, but not when the same one is set again, which would
        // free the bitmap being kept.
        if (this.bitmap != null && this.bitmap != bitmap) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
    }

    public synchronized void dropBitmap() {
        // Forgets without recycling; whoever still holds it must free it.
        bitmap = null;
    }

    public synchronized void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
