package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round image view of the magazine module, under the main app's name.
 */
public class CircleImageView extends com.bratevel.common.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one layout inflation uses.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
