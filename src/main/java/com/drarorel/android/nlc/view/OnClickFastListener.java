package com.drarorel.android.nlc.view;

import android.view.View;

/**
 * A click listener that drops a second click coming within a second of the first.
 */
public abstract class OnClickFastListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Measured from the last accepted click. For example, clicks at 0, 600 and 1100 ms fire at
        // 0 and 1100.
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
