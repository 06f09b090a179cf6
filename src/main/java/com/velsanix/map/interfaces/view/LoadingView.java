package com.velsanix.map.interfaces.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The loading indicator shown while map data or a page loads: a spinner centred in the view,
 * turning from start() until clearAnimation().
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar mSpinner;

    public LoadingView(Context context) {
        super(context);
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        // Hidden until start is called.
        mSpinner.setVisibility(View.GONE);
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void start() {
        mSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        mSpinner.setVisibility(View.GONE);
    }
}
