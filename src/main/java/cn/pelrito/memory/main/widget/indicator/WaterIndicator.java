/*
 * Draws one dot per ViewPager page and keeps the selected dot in step with the pager. setViewPager
 * adds a page-change listener that updates mCurrent and redraws, then calls refresh to read the
 * page count and current page. The count is only read in refresh, so refresh has to be called
 * again when the pager's adapter changes its number of pages.
 */
package cn.pelrito.memory.main.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one for each page of a ViewPager, the current page's filled.
 */
public class WaterIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mCurrent;

    public WaterIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        refresh(viewPager);
    }

    /**
     * Reads the pager's page count and current page again.
     */
    public void refresh(ViewPager viewPager) {
        mCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        mCurrent = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCount == 0) {
            return;
        }
        // Sizes follow the view's height: the radius is a quarter of it and centres sit three
        // radii apart, with the row centred horizontally. E.g. height 40, width 200 and 3 pages
        // give radius 10, gap 30, start (200 - 60) / 2 = 70, so dots at x 70, 100 and 130.
        float radius = getHeight() / 4f;
        float gap = radius * 3;
        float start = (getWidth() - gap * (mCount - 1)) / 2f;
        for (int i = 0; i < mCount; i++) {
            // The current page's dot gets the first color, every other dot the second.
            mPaint.setColor(i == mCurrent ? Color.parseColor("#E53935") : Color.parseColor("#BDBDBD"));
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, mPaint);
        }
    }
}
