/*
 * Holds a high-definition page bitmap, wrapped in a PDFBitmapHolder, together with the rectangle
 * of the page it was rendered for.
 */
package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * @Description: 高清渲染页面Bean
 */
public class PDFHDPageBean {

    // 高清页面截取位图
    private PDFBitmapHolder hdbmp;
    // 需要渲染页面大小
    private Rect pageRt;

    public Rect getPageRt() {
        return pageRt;
    }

    public void setPageRt(Rect pageRt) {
        this.pageRt = pageRt;
    }

    public Bitmap getHdbmp() {
        if (hdbmp == null) return null;
        return hdbmp.getBitmap();
    }

    public void setHdbmp(PDFBitmapHolder hdbmp) {
        this.hdbmp = hdbmp;
    }



    /**
     * 销毁bean
     */
    public void dropHDPageBean() {
        // Recycles the bitmap through its holder before dropping both references, so the bean must
        // not be drawn afterwards.
        if (hdbmp != null) hdbmp.recycleBitmap();
        hdbmp = null;
       pageRt = null;
    }
}
