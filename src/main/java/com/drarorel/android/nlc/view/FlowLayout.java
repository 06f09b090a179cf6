package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children (search words) out in lines that wrap: the memory module's flow layout.
 */
public class FlowLayout extends cn.pelrito.memory.main.widget.flowlayout.FlowLayout {

    /**
     * Only the two-argument constructor exists, as used by layout inflation.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
