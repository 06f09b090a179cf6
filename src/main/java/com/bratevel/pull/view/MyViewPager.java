/*
 * A ViewPager that classifies each move by its distance from the touch-down point. Once the
 * horizontal distance exceeds the vertical one and reaches the touch slop, dispatchTouchEvent
 * consumes the event and does not pass it to super. Other events go to super, where
 * onInterceptTouchEvent always returns true, so the pager handles them itself instead of its
 * children.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    /**
     * Recomputed on every move, so within one gesture events can switch between being consumed and
     * being passed on.
     */
    private boolean mIsBeingDragged = false;
    private int mTouchSlop;
    /**
     * Set only on ACTION_DOWN, so distances are measured from where the gesture began, not from
     * the previous move.
     */
    private float mLastX;
    private float mLastY;

    public MyViewPager(Context context) {
        this(context, null);
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProprety(context);
    }

    private void initProprety(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With a slop of 8 px, a down at (100, 200) and a move to (115, 205) give x=15 and y=5, so the
     * result is true; a move to (105, 230) gives false because vertical motion dominates.
     */
    private boolean isInterceptHeadMove(MotionEvent e) {
        int x = (int) Math.abs((mLastX - e.getX()));
        int y = (int)  Math.abs((mLastY - e.getY()));

        boolean isTeachTopView = false;


        if (x > y) {
            if (x >= mTouchSlop) {
                isTeachTopView = true;
            }
        }
        return isTeachTopView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if(isInterceptHeadMove(ev)) {
                    mIsBeingDragged = true;
                } else {
                    mIsBeingDragged = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;

            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();

                mIsBeingDragged = false;
                break;
        }

        Log.e("msg", "mIsBeingDragged;;;"+ mIsBeingDragged);
        if (!mIsBeingDragged) {
            return super.dispatchTouchEvent(ev);
        }
        return mIsBeingDragged;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
