/*
 * A LinearLayout that claims every touch event for itself, so its child views never receive
 * touches.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MyLineraLayout extends LinearLayout {
    public MyLineraLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyLineraLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineraLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event sends the whole gesture to this layout's own onTouchEvent
        // instead of its children.
        return true;
    }
}
