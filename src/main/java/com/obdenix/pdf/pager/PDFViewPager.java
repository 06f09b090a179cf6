package com.obdenix.pdf.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager of the PDF page images: pages scroll with PDFScroller, and a swipe past the first or
 * the last page is reported to the onSideListener.
 */
public class PDFViewPager extends ViewPager {

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }

    private onSideListener sideListener;
    private float downX;

    public PDFViewPager(Context context) {
        this(context, null);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Replaces ViewPager's private scroller by reflection. If the field can't be set, the
            // trace is printed and the default scroller stays.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new PDFScroller(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSideListener(onSideListener listener) {
        this.sideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                checkSide(ev.getX() - downX);
                break;
        }
        // The event still goes to ViewPager, so normal paging is unchanged.
        return super.onTouchEvent(ev);
    }

    /** dx > 0: swipe towards the previous page; dx < 0: towards the next one. */
    void checkSide(float dx) {
        // Nothing is reported without a listener or an adapter.
        if (sideListener == null || getAdapter() == null) return;
        // The swipe must cover an eighth of the width, e.g. 135 px on a 1080 px pager.
        int slop = getWidth() / 8;
        if (dx > slop && getCurrentItem() == 0) {
            sideListener.onLeftSide();
        } else if (-dx > slop && getCurrentItem() >= getAdapter().getCount() - 1) {
            sideListener.onRightSide();
        }
    }
}
