/*
 * Lets the user close an activity by swiping from its left edge. attachToActivity has to run after
 * the window's content exists, because it moves the decor view's first child into this layout.
 * onInterceptTouchEvent and onTouchEvent share mDownX and mDragging: the first records where the
 * touch started and claims the gesture once it qualifies, and the second moves the content with
 * the finger and, on release, finishes the activity or snaps the content back.
 */
package com.drarorel.android.nlc.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's content: a drag that starts at the left edge moves the content right, and
 * releasing it past a third of the width closes the screen; a shorter drag springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity mActivity;
    private View mContentView;
    private final int mEdgeSize;
    private float mDownX;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 30 dp in pixels. At density 3 the edge is 90 px, and a drag must move more than 30 px (a
        // third of the edge) to count.
        mEdgeSize = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's window content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The layout takes the content's place in the decor, so translating mContentView moves the
        // whole screen.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with a 90 px edge and a touch at x=40, the drag starts once x
                // passes 70.
                if (mDownX <= mEdgeSize && ev.getX() - mDownX > mEdgeSize / 3f) {
                    mDragging = true;
                }
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends later events to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing is attached yet, so there is nothing to move.
        if (mContentView == null) {
            return super.onTouchEvent(event);
        }
        // Repeats the intercept test for gestures that no child consumed; those events reach this
        // method directly without passing the intercept check.
        if (!mDragging && event.getAction() == MotionEvent.ACTION_MOVE
                && mDownX <= mEdgeSize && event.getX() - mDownX > mEdgeSize / 3f) {
            mDragging = true;
        }
        if (!mDragging) {
            // Returning true keeps the gesture coming here, so a later move can still start a
            // drag.
            return true;
        }
        // Clamped at zero, so moving back past the start point never shifts the content left.
        float dx = Math.max(0, event.getX() - mDownX);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // With a 1080 px width, a release past 360 px closes the screen. The zero
                // transition avoids a second animation after the content has already slid away.
                if (dx > getWidth() / 3f) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    mContentView.setTranslationX(0);
                }
                return true;
        }
        return true;
    }
}
