/*
 * Item decoration that draws the theme's android:listDivider drawable between the items of a
 * vertical or horizontal RecyclerView list. getItemOffsets reserves space after each item: below
 * it for vertical lists, to its right for horizontal ones. onDraw then paints the divider into
 * that gap, choosing the routine from the orientation given to the constructor.
 */
package com.mellalix.readsdk.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * DividerItemDecoration
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The theme attribute read in the constructor; index 0 in the TypedArray matches this single
     * entry.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;//0

    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;//1

    private Drawable mDivider;

    private int mOrientation;

    /**
     * Reads the divider drawable from the context's theme and recycles the TypedArray. An
     * orientation other than 0 or 1 throws IllegalArgumentException.
     */
    public DividerListItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    /**
     * Spans the list's padded width, starting just below each child's bottom margin. The drawn
     * height is half the drawable's intrinsic height: with an intrinsic height of 2 px, a 1 px
     * line is drawn inside the 2 px gap from getItemOffsets.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + (mDivider.getIntrinsicHeight() / 2);
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Spans the list's padded height, starting just to the right of each child's right margin. The
     * width is the drawable's intrinsic height.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * Reserves the intrinsic height below each item for vertical lists, and the intrinsic width to
     * its right for horizontal lists. This applies to every item, the last one included.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
