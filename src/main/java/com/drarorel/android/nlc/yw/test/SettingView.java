package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reader's settings overlay (brightness, line space, text size, background, page effect); hidden until shown.
 */
public class SettingView extends FrameLayout {

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from the start; show() is needed before it takes space or touches.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // Only VISIBLE counts; INVISIBLE reads as not showing.
        return getVisibility() == VISIBLE;
    }
}
