/*
 * A ViewPager whose paging can be switched off. While isScrollable is false, both touch
 * interception and touch handling return false, so swipes do not page. When it is true, events go
 * to the standard ViewPager behaviour.
 */
package com.velsanix.map.interfaces.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Defaults to false, so a new pager ignores swipes until setScrollable(true) is called.
     */
    private boolean isScrollable;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 如果可以滚动，则处理滚动，否则不处理滚动事件
        if (isScrollable) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果可以滚动，则处理滚动，否则不处理滚动事件
        if (isScrollable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    public void setScrollable(boolean b){
        isScrollable = b;
    }
}
