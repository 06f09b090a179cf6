/*
 * Image view that spins its drawable about its centre. startRotate launches a thread running run,
 * which adds 30 degrees to the angle every 80 ms and posts a redraw. onDraw applies that angle as
 * a rotation matrix. stopRotate ends the loop, interrupts the thread and sets angle and matrix
 * back to zero.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateRingImageView extends ImageView implements Runnable {

	private Matrix panRotate;
	private int x;
	private boolean ifRotate;
	private Thread mThread;

	public RotateRingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		panRotate = new Matrix();
		x = 0;
		ifRotate = false;
		mThread = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		panRotate.setRotate(x, getWidth() / 2, getHeight() / 2);
		canvas.setMatrix(panRotate);
		super.onDraw(canvas);
	}

	public void run() {
		try {
			while (ifRotate 
					) {
				// The angle is never wrapped; after 12 steps it reaches 360, which draws the same
				// as 0.
				x = x + 30;
				this.postInvalidate();
				Thread.sleep(80);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setRotate(int changeX) {
		this.x = changeX;
		this.postInvalidate();
	}

	public void startRotate() {
		ifRotate = true;
		mThread = new Thread(this);
		mThread.start();
	}

	public void stopRotate() {
		ifRotate = false;
		if (mThread != null) {
			// Interrupting wakes the thread from its sleep, and run catches the resulting
			// exception and returns.
			mThread.interrupt();
		}
		mThread = null;
		x = 0;
		panRotate.reset();
	}

}
