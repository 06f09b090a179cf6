/*
 * A scroll view that links itself to an enclosing DXScrollLayout and passes scroll position
 * changes to one optional listener. On attach it walks up its ancestors and registers with the
 * first DXScrollLayout it finds. While its direct parent is such a layout in OPENED status, it
 * declines touch events.
 */
package com.velsanix.navi.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

public class ContentScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public ContentScrollView(Context context) {
        super(context);
    }

    public ContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // Stops at the nearest DXScrollLayout ancestor; any outer one is not registered with.
        while (parent != null) {
            if (parent instanceof DXScrollLayout) {
                ((DXScrollLayout) parent).setAssociatedScrollView(this);
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolls that happen before a listener is set are not reported.
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        // Returning false leaves the gesture unconsumed, so this view does not scroll while the
        // layout is OPENED.
        if (parent instanceof DXScrollLayout) {
            if (((DXScrollLayout) parent).getCurrentStatus() == DXScrollLayout.Status.OPENED) {
                return false;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangedListener listener){
        this.listener = listener;
    }

    /**
     * 滚动监听
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
