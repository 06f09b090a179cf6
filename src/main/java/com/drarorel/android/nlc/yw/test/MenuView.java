package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The reader's menu overlay (back, settings, chapter turning, catalogue, day/night); hidden until shown.
 */
public class MenuView extends FrameLayout {

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts GONE, so it takes no space and no touches until show().
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /**
     * INVISIBLE also counts as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
