/*
 * A ring of two concentric arcs that can be shown at a fixed fill or animated by a background
 * thread. progress sets how much of each arc is drawn, and x sets the rotation of the whole
 * canvas. setPercent sets both directly, while run steps them every 55 ms and posts redraws.
 * startRotate and stopRotate start and end that thread through the ifRotate flag and an interrupt.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bratevel.mobileforcamera.reader.R;

public class RingView extends View implements Runnable {
    private RectF ovalOuter = new RectF();
    private RectF ovalInner = new RectF();
    private Paint outerPaint;
    private Paint innerPaint;
    /**
     * Step added to both progress and rotation on each tick of the thread.
     */
    private static final int OFFSET_PROGRESS = 5;
    private int progress = 0;
    private int x = 0;
    private int max = 100;
    /**
     * Inset of the outer arc's bounds; the inner arc sits a further 6 px inside.
     */
    private int offset = 4;
    private Matrix panRotate = new Matrix();
    private boolean ifRotate = false;
    private Thread mThread = null;
    private boolean isAscending = false;
    float y = 0.0f;


    public RingView(Context context) {
        super(context);
        initPropertry();
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPropertry();
    }

    private void initPropertry() {
        outerPaint = new Paint();
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeWidth(1.5f);
        outerPaint.setStyle(Paint.Style.STROKE);
        innerPaint = new Paint(outerPaint);
        outerPaint.setColor(getResources().getColor(
                R.color.pull_common_red_color));
        innerPaint.setColor(getResources().getColor(
                R.color.pull_common_red_color));
        setDrawingCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ovalOuter.set(offset, offset, w - offset, h - offset);
        ovalInner.set(offset + 6, offset + 6, w - offset
                - 6, h - offset - 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation is x/max of a full turn about the centre.
        panRotate.setRotate(getProgressRotate(), getWidth() / 2, getHeight() / 2);
        canvas.setMatrix(panRotate);
        // Each arc shrinks from both ends as progress grows: at 0 the inner arc sweeps 180° from
        // -135°, and at 50 the angle is 90, so it starts at -45° with a sweep of 0. The outer arc
        // is drawn opposite it, from 45° with one extra degree.
        canvas.drawArc(ovalInner, -135 + getProgressAngle(),
                180 - 2 * getProgressAngle(), false, innerPaint);
        canvas.drawArc(ovalOuter, 45 + getProgressAngle(), 181 - 2
                * getProgressAngle(), false, outerPaint);
    }

    private float getProgressAngle() {
        return (float) (getProgress()) / max * 180;
    }

    private int getProgressRotate() {
        // An x of 25 gives a 90° turn.
        return (int) (360 * ((float) (x) / max));
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void run() {
        try {
            while (ifRotate) {

                if (isAscending) {
                    // progress bounces between 0 and 100 in steps of 5 and turns at each end,
                    // while x keeps increasing and wraps to 0 at 100.
                    progress += OFFSET_PROGRESS;
                } else {
                    progress -= OFFSET_PROGRESS;
                }

                x += OFFSET_PROGRESS;
                progress = Math.min(max, Math.max(0, progress));

                if (x >= 100) {
                    x = 0;
                }
                postInvalidate();


                if (progress >= 100) {
                    isAscending = false;
                } else if (progress <= 0) {
                    isAscending = true;
                }

                // The interrupt from stopAnim wakes this sleep with an exception, which ends the
                // loop.
                Thread.sleep(55);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPercent(float percent) {
        // A percent of 0.4 sets both fill and rotation to 40.
        x = progress = (int) (percent * max);
        postInvalidate();
    }


    public void startRotate() {
        // Any running thread is stopped first; the fill then starts empty and descending, so the
        // first tick clamps it at 0 and turns it upward.
        stopAnim();

        ifRotate = true;
        mThread = new Thread(this);
        mThread.start();
        x = 0;
        progress = 0;
        isAscending = false;
    }

    public void stopRotate() {
        // Does nothing if no rotation is running; otherwise it leaves the arcs at progress 100
        // with no rotation.
        if (!ifRotate) {
            return;
        }

        stopAnim();
        x = 0;
        progress = 100;
        panRotate.reset();
    }

    /**
     * Clears the flag the loop checks, interrupts its sleep and drops the thread reference.
     */
    public void stopAnim() {
        ifRotate = false;
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = null;
    }

    public void setOuterPaintColor(int color) {
        outerPaint.setColor(color);
    }

    public void setInnerPaintColor(int color) {
        innerPaint.setColor(color);
    }

}
