package com.bratevel.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Horizontal strip of a magazine's back issues (MagDetailFragement): the PDF reader's strip with
 * a scroll listener, told of every layout pass (onScroll) and of a drag's start and end
 * (onScrollStateChanged 1 and 0), so the caller can load the next page at the end of the strip.
 */
public class TwoWayView extends com.bratevel.pdfreadlib.view.mupdf.TwoWayView {

    /**
     * These are the values the listener receives: 1 while a finger drags, 0 once it lifts or the
     * gesture is cancelled.
     */
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;

    public TwoWayView(Context context) {
        super(context);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (onScrollListener != null) {
            // Runs after every layout pass, not only on scrolls. The total is 0 while no adapter
            // is set.
            onScrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(),
                    getAdapter() == null ? 0 : getAdapter().getCount());
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Every drag step lands here, but reportScrollState passes on only a change of state.
        reportScrollState(SCROLL_STATE_TOUCH_SCROLL);
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent handles the touch first; only its result is returned.
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reportScrollState(SCROLL_STATE_IDLE);
        }
        return handled;
    }

    private void reportScrollState(int state) {
        // Repeated states are dropped, so the listener sees each start and end of a drag once.
        if (state != scrollState) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public interface OnScrollListener {
        void onScrollStateChanged(TwoWayView view, int scrollState);

        void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
