/*
 * An ImageView that can spin its image: a background thread adds 30° to x every 80 ms and posts a
 * redraw, and onDraw rotates the canvas by x about the centre before drawing the image. stopRotate
 * ends the thread and resets the angle to 0.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView implements Runnable {

    private Matrix panRotate = new Matrix();
    private int x = 0;
    private boolean ifRotate = false;
    private Thread mThread = null;

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        panRotate.setRotate(x, getWidth() / 2, getHeight() / 2);
        canvas.setMatrix(panRotate);
        super.onDraw(canvas);
    }

    @Override
    public void run() {
        try {
            while (ifRotate) {
                x += 30;
                postInvalidate();
                Thread.sleep(80);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the angle in degrees directly and redraws.
     */
    public void setRotate(int x) {
        this.x = x;
        postInvalidate();
    }


    public void startRotate() {
        ifRotate = true;
        mThread = new Thread(this);
        mThread.start();
    }

    public void stopRotate() {
        ifRotate = false;
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = null;
        x = 0;
        panRotate.reset();
    }
}
