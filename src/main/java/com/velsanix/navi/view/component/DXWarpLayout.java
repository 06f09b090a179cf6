/*
 * Measures the visible children and splits them into rows that fit the width inside the padding,
 * recording each row's members, width and height. onLayout then places the rows from those
 * records, so it relies on onMeasure having run first. mHorizontalSpace separates the children in
 * a row and mVerticalSpace separates the rows. The gravity set through setGrivate decides where
 * each row starts and where each child sits within its row.
 */
package com.velsanix.navi.view.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children (the route's label chips) out left to right and starts a new row when the
 * next one would not fit; setGrivate places each row's children horizontally (Gravity flags,
 * LEFT by default) and centres them vertically in the row when CENTER_VERTICAL is set.
 */
public class DXWarpLayout extends ViewGroup {
    private int mGrivate = Gravity.LEFT;
    private int mHorizontalSpace = 10;
    private int mVerticalSpace = 10;
    /**
     * Parallel lists with one entry per row at the same index; each onMeasure rebuilds them and
     * onLayout reads them.
     */
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();
    private final List<Integer> mLineWidths = new ArrayList<>();

    public DXWarpLayout(Context context) {
        super(context);
    }

    public void setGrivate(int grivate) {
        mGrivate = grivate;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured at their natural height; the height spec only constrains this view
        // at the end.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, every child ends up on one row.
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        mLines.clear();
        mLineHeights.clear();
        mLineWidths.clear();
        List<View> line = null;
        int lineWidth = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            // Wraps when the gap plus the child would pass the available width. With 300
            // available, gaps of 10 and children 100 wide, the third child would make 320, so the
            // rows are [100,100] (width 210) and [100]. A child wider than the whole width still
            // gets a row of its own.
            if (line == null || (line.size() > 0 && lineWidth + mHorizontalSpace + w > available)) {
                if (line != null) {
                    mLines.add(line);
                    mLineWidths.add(lineWidth);
                    mLineHeights.add(lineHeight);
                }
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : mHorizontalSpace) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            line.add(child);
            widest = Math.max(widest, lineWidth);
        }
        // Only the start of a new row stores the previous one, so the last row is stored here;
        // with no visible children no row is stored and the height is just the padding.
        if (line != null) {
            mLines.add(line);
            mLineWidths.add(lineWidth);
            mLineHeights.add(lineHeight);
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLineHeights.size(); i++) {
            height += mLineHeights.get(i) + (i > 0 ? mVerticalSpace : 0);
        }
        // EXACTLY takes the given width; otherwise the widest row plus padding, capped at the
        // limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int content = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int horizontal = mGrivate & Gravity.HORIZONTAL_GRAVITY_MASK;
        int y = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            // With 300 of content and a row 210 wide, free is 90. RIGHT starts the row 90 past the
            // left padding and CENTER_HORIZONTAL starts it 45 past. Any other horizontal gravity
            // starts it at the left padding.
            int free = content - mLineWidths.get(i);
            int x = getPaddingLeft();
            if (horizontal == Gravity.RIGHT) {
                x += free;
            } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x += free / 2;
            }
            int lineHeight = mLineHeights.get(i);
            for (View child : mLines.get(i)) {
                int top = y;
                // Without CENTER_VERTICAL, children sit at the top of their row.
                if ((mGrivate & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    top += (lineHeight - child.getMeasuredHeight()) / 2;
                }
                child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                x += child.getMeasuredWidth() + mHorizontalSpace;
            }
            y += lineHeight + mVerticalSpace;
        }
    }
}
