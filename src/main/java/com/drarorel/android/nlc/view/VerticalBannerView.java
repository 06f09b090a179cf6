/*
 * Shows one adapter item at a time and posts mNext to show the next one GAP milliseconds later,
 * wrapping round the item count. Each showFrom call cancels the pending step and rebuilds the
 * single child, so setting an adapter restarts the cycle at item 0.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-line ticker: shows its adapter's items one after another, moving on every few seconds.
 */
public class VerticalBannerView extends FrameLayout {
    private static final long GAP = 3000;
    private BaseBannerAdapter<?> mAdapter;
    private int mPosition;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showFrom(mPosition + 1);
        }
    };

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseBannerAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.attach(this);
        showFrom(0);
    }

    /**
     * Example: with 3 items, position 3 becomes 0. With one item no step is posted, and with none
     * the view stays empty.
     */
    void showFrom(int position) {
        removeCallbacks(mNext);
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        mPosition = position % count;
        addView(bind(mAdapter, mPosition));
        if (count > 1) {
            postDelayed(mNext, GAP);
        }
    }

    private <T> View bind(BaseBannerAdapter<T> adapter, int position) {
        View view = adapter.getView(this);
        adapter.setItem(view, adapter.getItem(position));
        return view;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending step so the runnable stops once the view leaves the window.
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
