/*
 * A ViewPager whose swiping can be turned off with setEnableSlide. Swiping is on by default.
 */
package com.mellalix.readsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义viewpager
 */

public class MyViewPager extends ViewPager {

    private boolean enableSlide = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getEnableSlide() {
        return enableSlide;
    }

    public void setEnableSlide(boolean enableSlide) {
        this.enableSlide = enableSlide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (enableSlide == true) {
            return super.onTouchEvent(ev);
        } else {
            // Returning false from both touch methods makes the pager ignore drags and never take
            // events from its children, so pages stay put under the finger.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Both overrides check the same flag, so changing it affects the next gesture.
        if (enableSlide == true) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
