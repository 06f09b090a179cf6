/*
 * Recognizes two-finger gestures on a reading view from the MotionEvents passed to handleTouch and
 * turns them into callback calls: a pinch zooms the font, a two-finger vertical drag in one
 * direction fires move up or down, and a horizontal two-finger swipe, judged on lift, opens the
 * catalog or returns to the content. ACTION_DOWN resets the per-gesture state and records the
 * touch-down point, ACTION_POINTER_DOWN records both fingers' baselines, each ACTION_MOVE updates
 * running totals, and ACTION_UP decides the swipe. The return value says whether the event was
 * consumed. A long-press runnable on the main-thread handler, or a hand-off in ACTION_MOVE, clears
 * that flag and re-sends a synthetic ACTION_DOWN elsewhere.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.obdenix.epub.lectek.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.obdenix.epub.lectek.android.util.LogUtil;

/**
 * 双指触摸处理
 * 
 * */
public class TwoFingerTouchHandler {
	private static final String TAG = "TwoFingerTouchHandler";

	// 按下后移动超过此距离则视为非点击
	private static final float EFFECTIVE_RECT = 10f;

	// 标志当次touch事件序列中是否是两指按下
	private boolean isTwoFingerTouch = false;
	
	/**是否是2指按下，或者处理双指事件，如缩放屏幕*/
	private boolean isTwoFingerDown = false;
	
	/**
	 * Finger separation when the second pointer landed; each move compares the current separation
	 * with it, so offset measures the pinch since then.
	 */
	private float distance;

	private boolean isZooming = false;
	private boolean isUpDown, isLeftRight;
	private boolean isOneFingerLeftRight;
	
	private float firstY;
	private float firstX;

	/**
	 * Dis and Y totals reset to 0 after each zoom or move step fires, so one long gesture can fire
	 * several steps, one per 50 px; totalOffsetX is recomputed from firstX on every move instead.
	 */
	private float totalOffsetDis = 0;
	private float totalOffsetX = 0;
	private float totalOffsetY = 0;

	private Context mContext;

	private boolean mIsShowCatalogViewEnabled;
	private boolean mIsShowSettingsViewEnabled;
	private boolean mIsTurnLightnessEnabled;
	private boolean mIsZoomFontSizeEnabled;
	
	/**
	 * A finger with no vertical movement counts as matching either direction, e.g. A moved +3 and
	 * B moved 0 counts as the same direction, while A +3 and B −2 does not.
	 */
	private boolean mIsTwoFingerSameOrientationInY;
	private float lastX, lastY0, lastY1, lastY, lastDistance, offset;

	/**是否消耗事件*/
	private boolean mHasConsume;
	
	/**
	 * Set once pointer 0 moves more than EFFECTIVE_RECT from the down point before two-finger
	 * mode.
	 */
	private boolean isPressInvalid;

	/** 触屏时压点 */
	private PointF mTouchDownPoint;
	
	private TwoFingerTouchCallback mTwoFingerTouchCallback;
	
	private AbsTextSelectHandler.ITouchEventDispatcher mTouchEventDispatcher;
	
	/**
	 * Bound to the main looper, so the long-press runnable runs on the UI thread whichever thread
	 * posts it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mLongPressRunnable;
	
	/**
	 * Set by LongPressRunnable, and it blocks two-finger mode on later pointer downs until the
	 * next ACTION_DOWN.
	 */
	private boolean mHasLongPress;
	
	/**
	 * The synthetic down that the long press hands to the callback; if it comes back here, it is
	 * passed through once instead of starting a new gesture.
	 */
	private MotionEvent mTempMotionEvent;
	
	public TwoFingerTouchHandler(Context context, boolean isShowCatalogViewEnabled, boolean isShowSettingsViewEnabled,
			boolean isTurnLightnessEnabled, boolean isZoomFontSizeEnabled,
			TwoFingerTouchCallback callback) {

		mContext = context;
		mIsShowCatalogViewEnabled = isShowCatalogViewEnabled;
		mIsShowSettingsViewEnabled = isShowSettingsViewEnabled;
		mIsTurnLightnessEnabled = isTurnLightnessEnabled;
		mIsZoomFontSizeEnabled = isZoomFontSizeEnabled;
		mTwoFingerTouchCallback = callback;
		mTouchDownPoint = new PointF();
	}

	/** 是否是双指触摸 */
	public boolean isTwoFingerTouch() {
		return isTwoFingerTouch;
	}
	
	public void setTwoFingerTouch(boolean twoFinger) {
		this.isTwoFingerTouch = twoFinger;
	}
	
	public void setTouchEventDispatcher(AbsTextSelectHandler.ITouchEventDispatcher touchEventDispatcher) {
		mTouchEventDispatcher = touchEventDispatcher;
	}
	
	/**
	 * The action is masked, so pointer down and up for any pointer index match their cases;
	 * ACTION_DOWN always returns false.
	 */
	public boolean handleTouch(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		{
			if (mTempMotionEvent != null 
					&& mTempMotionEvent.equals(event)) {
				mTempMotionEvent = null;
				return false;
			}
			// Consumption starts true for every gesture and is cleared only by the hand-off below
			// or by a long press.
			mHasConsume = true;
			mHasLongPress = false;
			isPressInvalid = false;
			isTwoFingerTouch = false;
			isTwoFingerDown = false;
			isOneFingerLeftRight = false;
			totalOffsetDis = 0;
			totalOffsetX = 0;
			totalOffsetY = 0;

			mTouchDownPoint.set(event.getX(), event.getY());
			firstX = mTouchDownPoint.x;
			firstY = mTouchDownPoint.y;
			lastX = firstX;
			lastY = firstY;
			return false;
		}
			
		case MotionEvent.ACTION_POINTER_DOWN: 
		{
			// A second finger counts only if no long press has fired during this gesture.
			isTwoFingerTouch = true && !mHasLongPress;
			isTwoFingerDown = isTwoFingerTouch;
			
			// Cancels a pending long press so that a pinch cannot also trigger it.
			if (isTwoFingerDown) {
				removeLongPressCallback();
			}
			
			if (!isTwoFingerDown) {
				return false;
			}
			
			
			// Baselines come from pointer indexes 0 and 1 only; a third finger is not tracked.
			lastY0 = event.getY(0);
			lastY1 = event.getY(1);
			distance = countDistance(event);
			lastDistance = distance;
			break;
		}
			
		case MotionEvent.ACTION_MOVE:
		{
			if (!isTwoFingerTouch) {
				return false;
			}
			
			if (!mHasConsume) {
				return false;
			}

			float xOffset = event.getX() - mTouchDownPoint.x;
			float yOffset = event.getY() - mTouchDownPoint.y;
			float moveLength = PointF.length(xOffset, yOffset);
			if (!isTwoFingerDown
					&& moveLength > EFFECTIVE_RECT) {
				isPressInvalid = true;
			}
			
			// Gives up the gesture: stops consuming and sends a copy of the event as ACTION_DOWN
			// at the original down point to the dispatcher.
			if (isPressInvalid && !isOneFingerLeftRight) {
				removeLongPressCallback();
				if (!mHasLongPress) {
					mHasConsume = false;
					MotionEvent motionEvent = MotionEvent.obtain(event);
					motionEvent.setAction(MotionEvent.ACTION_DOWN);
					motionEvent.setLocation(mTouchDownPoint.x, mTouchDownPoint.y);
					mTouchEventDispatcher.dispatchTouchEvent(motionEvent);
				}
			}
			
			
			if (isTwoFingerTouch) {
				float currentDistance = countDistance(event);
				// lastXY:第一点的上一个坐标
				// firstXY:第一点的初始（第一次按屏幕）坐标
				float disX = event.getX(0);
				float disY = event.getY(0);

				float fingerAY = event.getY(0);
				float fingerBY = event.getY(1);

				// 判断是否同方向
				if (fingerAY - lastY0 >= 0 && fingerBY - lastY1 >= 0) {
					mIsTwoFingerSameOrientationInY = true;
				} else {
					if (fingerAY - lastY0 <= 0 && fingerBY - lastY1 <= 0) {
						mIsTwoFingerSameOrientationInY = true;
					} else {
						mIsTwoFingerSameOrientationInY = false;
					}
				}

				lastY0 = fingerAY;
				lastY1 = fingerBY;

				// Example: fingers 200 px apart at pointer down and 260 px now give an offset of
				// 60, which is above the 50 needed to zoom.
				offset = Math.abs(distance - currentDistance);
				LogUtil.i("something", "offset: " + offset);

				float offsetY = disY - lastY;
				lastY = disY;
				totalOffsetY += offsetY;

				// Per-move change in separation; zoom fires when this step and the running total
				// agree in sign and the total passes ±50, e.g. three moves of +20 give totals of
				// 20, 40 and 60, so onZoomIn fires on the third and the total resets.
				float offsetDis = currentDistance - lastDistance;
				lastDistance = currentDistance;
				totalOffsetDis += offsetDis;

				totalOffsetX = event.getX(0) - firstX;

				//屏幕缩放
				if (!mTwoFingerTouchCallback.isCatalogShown()) {
					if (offset > 50 
							&& mIsZoomFontSizeEnabled
							&& !mIsTwoFingerSameOrientationInY) {

						isZooming = true;
						
						//两指缩小
						if (offsetDis < 0 && totalOffsetDis < -50) {

							totalOffsetDis = 0;
							
							mTwoFingerTouchCallback.onZoomOut();
							
							//两指放大
						} else if (offsetDis > 0 && totalOffsetDis > 50) {
							
							mTwoFingerTouchCallback.onZoomIn();
							totalOffsetDis = 0;
						}
					}
				} else {
					// isZooming stays true for the rest of the gesture until ACTION_UP, or until
					// the catalog is shown.
					isZooming = false;
				}

				// A horizontal swipe needs a pinch under 20 px and pointer 0 within 20 px of its
				// first Y; a vertical drag needs a pinch under 13 px, pointer 0 within 20 px of
				// its first X, and lightness turning enabled.
				isLeftRight = (offset < 20) && (Math.abs(firstY - disY) < 20);
				isUpDown = (offset < 13) && (Math.abs(firstX - disX) < 20)
						&& mIsTurnLightnessEnabled;
				
				//双指上下滑动
				if (isUpDown && !isZooming && !mTwoFingerTouchCallback.isCatalogShown() && mIsTwoFingerSameOrientationInY) {
					
					// Example: moves of −30 and then −25 give a total of −55, so onMoveUp fires on
					// the second move and the total resets.
					if (offsetY < 0 && totalOffsetY < -50) {
						
						mTwoFingerTouchCallback.onMoveUp();
						totalOffsetY = 0;
						
					} else if (offsetY > 0 && totalOffsetY > 50) {
						
						mTwoFingerTouchCallback.onMoveDown();
						totalOffsetY = 0;
					}
				}
			}
			break;
		}
			
		case MotionEvent.ACTION_UP:
		{
			if (!isTwoFingerDown) {
				return false;
			}
			
			if (mTempMotionEvent != null) {
				mTempMotionEvent = null;
			}
			
			isZooming = false;
			
			// After a hand-off or a long press, no gesture callbacks fire on lift.
			if (!mHasConsume) {
				break;
			}
			//单指左滑，显示阅读内容
			if (isOneFingerLeftRight
					&& (event.getX() - firstX) < -150) {
				mTwoFingerTouchCallback.showReaderContentView();
			}

			//触发onPress，点一下，1指时触发
			if (!isTwoFingerDown 
					&& !isPressInvalid) {
				removeLongPressCallback();
				onPressCallBack(event);
			}
			
			//双指左右滑动
			if (isTwoFingerDown) {

				// 判断是否为水平滑动
				if (isLeftRight && offset < 20 && totalOffsetX > 150 && mIsShowCatalogViewEnabled && !mTwoFingerTouchCallback.isCatalogShown()) {

					mTwoFingerTouchCallback.onLeft2Right();
					
				} else if (isLeftRight && offset < 20 && totalOffsetX < -150 && mIsShowSettingsViewEnabled && mTwoFingerTouchCallback.isCatalogShown()) {

					mTwoFingerTouchCallback.showReaderContentView();
				}
			}

			break;
		}
			
		case MotionEvent.ACTION_POINTER_UP:
		{
			// Clears only the touch flag, so later one-finger moves are ignored, while
			// isTwoFingerDown survives for the swipe check in ACTION_UP.
			isTwoFingerTouch = false;
			break;
		}
		}
		
		return mHasConsume;
	}
	
	/**
	 * Sends a down copy and then an up copy of the same event through the dispatcher, forming a
	 * tap; with no dispatcher set, it does nothing.
	 */
	private void onPressCallBack(MotionEvent event) {
		
		if (mTouchEventDispatcher != null) {
			MotionEvent pressMotionEvent = MotionEvent.obtain(event);
			pressMotionEvent.setAction(MotionEvent.ACTION_DOWN);
			mTouchEventDispatcher.dispatchTouchEvent(pressMotionEvent);
			
			pressMotionEvent = MotionEvent.obtain(event);
			pressMotionEvent.setAction(MotionEvent.ACTION_UP);
			mTouchEventDispatcher.dispatchTouchEvent(pressMotionEvent);
		}
	}
	
	/**
	 * delayOffset is subtracted from the system long-press timeout; any pending check is cancelled
	 * first.
	 */
	private void postCheckForLongClick(int delayOffset, MotionEvent event) {
		removeLongPressCallback();
		
		mLongPressRunnable = new LongPressRunnable(event);
		postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout()
				- delayOffset);
	}

	private void postDelayed(Runnable action, long delayMillis) {
		mHandler.postDelayed(action, delayMillis);
	}
	
	/**
	 * Only cancels a pending post; the field keeps its reference, and mHasLongPress is left as it
	 * is.
	 */
	private void removeLongPressCallback() {
		if (mLongPressRunnable == null) {
			return;
		}
		mHandler.removeCallbacks(mLongPressRunnable);
	}
	
	/** 计算两点间距离 */
	private float countDistance(MotionEvent e) {
		// Reads pointers 0 and 1, so callers reach it only while a second pointer is down.
		float x = e.getX(1) - e.getX(0);
		float y = e.getY(1) - e.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/**
	 * Keeps the event reference it is given and makes its own copy only when it runs.
	 */
	private class LongPressRunnable implements Runnable {
		private MotionEvent mMotionEvent;
		
		public LongPressRunnable(MotionEvent motionEvent) {
			mMotionEvent = motionEvent;
		}
		
		@Override
		public void run() {
			mHasLongPress = true;
			// From here on, handleTouch returns false for the rest of the gesture, so the receiver
			// of the synthetic down handles the following events.
			mHasConsume = false;
			if (mTwoFingerTouchCallback != null) {
				mTempMotionEvent = MotionEvent.obtain(mMotionEvent);
				mTempMotionEvent.setAction(MotionEvent.ACTION_DOWN);
				mTwoFingerTouchCallback.dispatchDownTouchEvent(mTempMotionEvent);
			}
		}
	}

	public interface TwoFingerTouchCallback {
		
		/**左滑*/
		void onRight2Left();
		
		/**右滑*/
		void onLeft2Right();
		
		/**上滑*/
		void onMoveUp();
		
		/**下滑*/
		void onMoveDown();
		
		/**正在显示目录*/
		boolean isCatalogShown();
		
		/**放大字体*/
		void onZoomIn();
		
		/**缩小字体*/
		void onZoomOut();
		
		void dispatchDownTouchEvent(MotionEvent motionEvent);
		
		
		/** 获取显示上工具栏的触点左边界 */
		int getToolbarLP();

		/** 获取显示上工具栏的触点上边界 */
		int getToolbarTP();

		/** 获取显示上工具栏的触点右边界 */
		int getToolbarRP();

		/** 获取显示上工具栏的触点下边界 */
		int getToolbarBP();

		/**
		 * Called on lift after a leftward two-finger swipe while the catalog is shown, or after a
		 * one-finger left swipe of more than 150 px.
		 */
		void showReaderContentView();
	}

}
