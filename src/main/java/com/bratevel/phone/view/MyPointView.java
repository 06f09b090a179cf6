/*
 * Draws a row or column of dots for a paged banner, one per page, with the selected page's dot
 * drawn in a different colour. setTotalCircle fixes the count and width, and setSelectId moves the
 * highlight and redraws. The free space along the chosen axis is split into equal gaps between and
 * around the dots.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.phone.util.DensityUtil;

/**
 * 轮播广告使用
 */
@SuppressWarnings("deprecation")
public class MyPointView extends View {
    private int total = 0;
    private int selectId;
    private Paint selectPaint;
    private Paint defaultPaint;
    /**
     * In raw pixels, not dp, so the dots stay the same pixel size on every screen density.
     */
    private float radius = 5;
    public static final int horizontal = 0;
    public static final int vertical = 1;
    /**
     * Any value other than horizontal draws a vertical column.
     */
    private int orientation = horizontal;
    public MyPointView(Context context) {
        super(context);
        initPaint();
    }

    public MyPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint() {
        selectPaint = new Paint();
        selectPaint.setColor(Color.RED);
        selectPaint.setAntiAlias(true);

        defaultPaint = new Paint();
        defaultPaint.setColor(Color.rgb(0xaa, 0xaa, 0xaa));
        defaultPaint.setAntiAlias(true);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void drawCircle(Canvas canvas, Paint p, float left, float top, float r) {
        canvas.drawCircle(left, top, r, p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page or none draws nothing, which also keeps the gap formula from dividing by 1
        // or 0 pages.
        if (this.total <= 1) {
            return;
        }
        drawAllCircle(canvas);
    }

    public void drawAllCircle(Canvas canvas) {

        if (orientation != horizontal) {
            drawVertical(canvas);
        } else {
            drawHorizontal(canvas);
        }
    }

    private void drawHorizontal(Canvas canvas) {
        // Leftover width divided into total + 1 gaps: width 100, no padding, 3 dots of radius 5
        // gives (100 - 30) / 4 = 17.5. The running value is used as a circle centre, so centres
        // fall at 17.5, 45 and 72.5.
        float interval = (getWidth() - (radius * 2 * this.total) - getPaddingLeft() - getPaddingRight()) / (this.total + 1);
        float curLeft = getPaddingLeft() + interval;
        for (int i = 0; i < this.total; i++) {
            if (i == selectId) {
                this.drawCircle(canvas, selectPaint, curLeft, getHeight() / 2, radius);
            } else {
                this.drawCircle(canvas, defaultPaint, curLeft, getHeight() / 2, radius);
            }
            curLeft = curLeft + radius * 2 + interval;
        }
    }

    private void drawVertical(Canvas canvas) {
        // Same spacing as drawHorizontal, applied to height, with the dots centred horizontally.
        float interval = (getHeight() - (radius * 2 * this.total) - getPaddingTop() - getPaddingBottom()) / (this.total + 1);
        float curTop = getPaddingTop() + interval;
        for (int i = 0; i < this.total; i++) {
            if (i == selectId) {
                this.drawCircle(canvas, selectPaint, getWidth() / 2, curTop, radius);
            } else {
                this.drawCircle(canvas, defaultPaint, getWidth() / 2, curTop, radius);
            }
            curTop = curTop + radius * 2 + interval;
        }
    }

    public void setSelectId(int id) {
        this.selectId = id;
        this.postInvalidate();
    }

    public void setTotalCircle(int total) {
        // Resets the highlight to the first dot, since the old selection may not exist in the new
        // count.
        this.total = total;
        this.setSelectId(0);
        // Needs existing layout params, so call this after the view is attached or inflated; the
        // width becomes 10 dp per dot.
        this.getLayoutParams().width = total * DensityUtil.dip2px(getContext(), 10);
    }



    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }


}
