/*
 * Builds a tab cell as a horizontal LinearLayout holding one centred, single-line TextView that
 * fills it, created in init() by every constructor through the chained three-argument one. Callers
 * then give it an index and label with initText and style the text, drawables and background
 * through the setters. The index is only stored and handed back by getmIndex.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TabItemView extends LinearLayout {

    private TextView mTextView;
    private Context mContext;
    private int mIndex;

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mTextView = new TextView(mContext);
        mTextView.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the text view fill the whole cell, so
        // Gravity.CENTER centres the label within the tab.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextView.setLayoutParams(layoutParams);
        mTextView.setFocusable(true);
        // Padding is in pixels: 5 on the left and right, none on top and bottom.
        mTextView.setPadding(5, 0, 5, 0);
        mTextView.setSingleLine();
        addView(mTextView);
    }

    /**
     * mIndex stays 0 until this is called.
     */
    public void initText(int index, String item) {
        this.mIndex = index;
        mTextView.setText(item);
    }

    public TextView getmTextView() {
        return mTextView;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setTabTextSize(int fontSize) {
        ViewUtils.setTextSize(mTextView, fontSize);
    }

    public void setTabTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * setCompoundDrawables draws each drawable at its current bounds, so each non-null one first
     * gets bounds from the origin to its intrinsic width and height passed through
     * ViewUtils.scale. A null argument leaves that side without a drawable.
     */
    public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, ViewUtils.scale(mContext, left.getIntrinsicWidth()),
                    ViewUtils.scale(mContext, left.getIntrinsicHeight()));
        }
        if (top != null) {
            top.setBounds(0, 0, ViewUtils.scale(mContext, top.getIntrinsicWidth()),
                    ViewUtils.scale(mContext, top.getIntrinsicHeight()));
        }
        if (right != null) {
            right.setBounds(0, 0, ViewUtils.scale(mContext, right.getIntrinsicWidth()),
                    ViewUtils.scale(mContext, right.getIntrinsicHeight()));
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, ViewUtils.scale(mContext, bottom.getIntrinsicWidth()),
                    ViewUtils.scale(mContext, bottom.getIntrinsicHeight()));
        }
        mTextView.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTabBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setTabBackgroundDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }
}
