package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.Point;

/**
 * What LoadPreviewBmp asks and tells: the size previews are drawn at, and each preview drawn.
 */
public interface ILoadBitmap {
    /**
     * Fills size in place; previews are drawn at that size.
     */
    void getPreviewPoint(Point size);

    void notificationLoadComplete(int position, PDFPVPageBean bean, Object obj);
}
