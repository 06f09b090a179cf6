/*
 * Turns a fling whose horizontal travel is at least its vertical travel into a message for the
 * given Handler, and leaves scrolls unconsumed by returning false.
 */
package com.drarorel.android.nlc.listener;

import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private View view; 
	private Handler handler; 
	private final int MOVE_DISTANCE = 150;
	
	public MyGestureListener(Handler handler, View view){
		this.handler = handler;
		this.view = view;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float dx = e1.getX() - e2.getX();
		float dy = e1.getY() - e2.getY();
		
		int top = 0;
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		top = location[1];
		int bottom = view.getBottom();
		
		// left or right
		if (Math.abs(dx) >= Math.abs(dy)) {
            Message msg = new Message();
            msg.what = 1;
            // dx is start minus end, so a right-to-left swipe gives a positive value, boxed as a
            // Float, sent with what set to 1.
            msg.obj = dx;
            handler.sendMessage(msg);
		}
        return true;
    }
}
