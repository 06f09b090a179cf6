package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of SdkMainActivity's bottom bar; SdkMainActivity marks the tab on screen with
 * setSelect(true) and the one it leaves with setSelect(false).
 */
public class MainTapView extends TextView {

    /**
     * Starts unselected, because the two-argument constructor calls setSelect(false).
     */
    public MainTapView(Context context) {
        this(context, null);
    }

    public MainTapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSelect(false);
    }

    /**
     * Keeps the selected state and the text colour together. The pink matches
     * PagerSlidingTabStrip's highlighted tab.
     */
    public void setSelect(boolean select) {
        setSelected(select);
        setTextColor(select ? Color.rgb(0xD8, 0x1B, 0x60) : Color.DKGRAY);
    }
}
