package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout of the search history records.
 */
public class ScrollFlowLayout extends FlowLayout {

    /**
     * Same as FlowLayout under a separate name.
     */
    public ScrollFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
