/*
 * Carries the one or two bitmaps of a preview spread together with the rectangles they are drawn
 * into. handlerRectF splits a container rectangle into left and right halves and keeps the result
 * until the container changes.
 */
package com.bratevel.pdfreadlib.handler.mupdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * @Description: 平面渲染页面Bean
 */
 public class PDFPVPageBean {

    //左边位图
    private Bitmap leftBh;
    //右边位图
    private Bitmap rightBh;
    //左右绘制矩形
    private RectF leftRectF;
    private RectF rightRectF;

    private boolean islandscape = false;
    //判断左右位图是否需要处理
    private boolean needhandler = true;
    /**
     * Holds the last container passed to handlerRectF. It is compared by value to skip recomputing
     * the halves.
     */
    private RectF tempRectF = new RectF();

    public PDFPVPageBean() {
        needhandler = true;
    }

    public RectF getLeftRectF() {
        return leftRectF;
    }

    public void setLeftRectF(RectF leftRectF) {
        this.leftRectF = leftRectF;
    }


    public void setRightRectF(RectF rightRectF) {
        this.rightRectF = rightRectF;
    }

    public boolean isIslandscape() {
        return islandscape;
    }

    public void setIslandscape(boolean islandscape) {
        this.islandscape = islandscape;
    }

    public void setLeftBh(Bitmap leftBh) {
        this.leftBh = leftBh;
    }

    public void setRightBh(Bitmap rightBh) {
        this.rightBh = rightBh;
    }

    public RectF getRightRectF() {
        return rightRectF;
    }

    public Bitmap getLeftBh() {
        return leftBh;
    }

    public Bitmap getRightBh() {
        return rightBh;
    }


    /**
     * 根据双页渲染时绘制范围控制生成对应的左右绘制矩形
     *
     * @param pageRt 双页容器矩形
     */
    public void handlerRectF(RectF pageRt) {
        needhandler = false;
        if (tempRectF.equals(pageRt)) return;
        RectF[] rfs = getRectPage(pageRt);
        setLeftRectF(rfs[0]);
        setRightRectF(rfs[1]);
        tempRectF.set(pageRt);
    }

    /**
     * Splits at rt.right / 2, and the right half starts one unit earlier so the two halves
     * overlap. For (0,0,1000,700) the left half is (0,0,500,700) and the right half is
     * (499,0,1000,700).
     */
    private RectF[] getRectPage(RectF rt) {

        RectF[] rfs = new RectF[2];

        rfs[0] = new RectF();
        rfs[0].set(rt.left, rt.top, rt.right / 2, rt.bottom);

        rfs[1] = new RectF();
        rfs[1].set(rt.right / 2 - 1, rt.top, rt.right, rt.bottom);

        return rfs;

    }

    /**
     * 销毁Bean
     */
    public void dropPVPageBean() {
        // Clears the bitmap and rectangle references without recycling the bitmaps, which still
        // sit in LoadPreviewBmp's caches.
        needhandler = true;
        leftBh = null;
        rightBh = null;
        leftRectF = null;
        rightRectF = null;
    }

    public boolean getNeedHandler() {
        return true;
    }


}
