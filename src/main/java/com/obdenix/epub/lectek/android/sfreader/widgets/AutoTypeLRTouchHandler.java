/*
 * Tells a tap from a swipe within one touch sequence. A tap calls showAutoAnimSettingView on the
 * callback, while a swipe past the slop distance does not.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.graphics.PointF;
import android.view.MotionEvent;

public class AutoTypeLRTouchHandler {
	
	// 滑动阀值
	private static final float SCROLL_MOVE_SLOP_TOUCH = 50f;
	boolean isDown = false;
	private boolean mHasConsume;
	private PointF mTouchDownPoint = new PointF();
	private boolean isMove = false;
	private AutoTypeLRTouchCallback mAutoTypeLRTouchCallback;

	public AutoTypeLRTouchHandler(AutoTypeLRTouchCallback autoTypelr) {
		this.mAutoTypeLRTouchCallback = autoTypelr;
	}
	public boolean handleTouch(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mHasConsume = true;
			isDown = true;
			isMove = false;
			mTouchDownPoint.set(e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_MOVE: {
			if (isDown) {
				// This is the straight-line distance from the down point in pixels. A move from
				// (0, 0) to (30, 40) gives 50, which is not past the threshold of 50, while (30,
				// 41) is.
				float f = PointF.length(e.getX() - mTouchDownPoint.x, e.getY() - mTouchDownPoint.y);
				if (f > SCROLL_MOVE_SLOP_TOUCH) {
					isMove = true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if(isMove){
				isMove = false;
				return true;
			}
			if (isDown && mAutoTypeLRTouchCallback != null) {
				mAutoTypeLRTouchCallback.showAutoAnimSettingView();
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			break;
		}
		}
		// False only until the first ACTION_DOWN; the flag is never cleared, so every later event
		// is reported as consumed.
		return mHasConsume;
	}

	public interface AutoTypeLRTouchCallback {

		void showAutoAnimSettingView();
	}
}
