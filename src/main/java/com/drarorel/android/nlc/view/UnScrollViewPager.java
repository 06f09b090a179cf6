/*
 * A ViewPager whose swipe paging can be switched off with setScrollble(false); it starts enabled.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class UnScrollViewPager extends ViewPager {

    private boolean scrollble = true;

    public UnScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public UnScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the event is reported as handled but never reaches ViewPager, so no drag
        // or page change happens.
        if (!scrollble){
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Not intercepting while disabled lets child views keep receiving the touches.
        if (!scrollble){
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }
}
