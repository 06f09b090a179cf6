package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.PointF;

/**
 * Told the size of each page once LoadPageSize has it.
 */
public interface ILoadPageSize {
    /**
     * page tells which page the size belongs to.
     */
    void notificationLoadComplete(int page, PointF size);
}
