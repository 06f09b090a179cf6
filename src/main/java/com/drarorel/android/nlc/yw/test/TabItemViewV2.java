/*
 * A single tab cell: a vertical LinearLayout holding one focusable TextView that fills it.
 * initText stores the tab's index and label. The setters pass size, colour and compound drawables
 * on to the text view, while the background setters act on the layout itself. The index is only
 * stored here and read back through getmIndex.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.nlc.view.ViewUtils;

public class TabItemViewV2 extends LinearLayout {
    private TextView mTextView;
    private Context mContext;
    private int mIndex;

    public TabItemViewV2(Context context) {
        this(context, null);
    }

    public TabItemViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mTextView = new TextView(mContext);
        // MATCH_PARENT in both directions with zero padding makes the text view cover the whole
        // cell.
        mTextView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextView.setFocusable(true); //可获取焦点
        mTextView.setPadding(0, 0, 0, 0);
        addView(mTextView);
    }

    public void initText(final int index, final String value) {
        mIndex = index;
        mTextView.setText(value);
    }

    public View getmTextView() {
        return mTextView;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setTabTextSize(int unit) {
        // TextView.setTextSize(float) reads the value as scaled pixels, so 16 here means 16sp.
        mTextView.setTextSize(unit);
    }

    public void setTabSelectSize(int unit) {
        // Makes the same call as setTabTextSize, so selected and normal sizes are applied
        // identically and the caller decides which value to pass.
        mTextView.setTextSize(unit);
    }

    public void setTabTextColor(int color) {
        mTextView.setTextColor(color);
    }

    @Deprecated
    public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Scales each given drawable's bounds, then sets the drawables on the text view.
        if (left != null) {
            // setCompoundDrawables draws each drawable at its own bounds, so the bounds must be
            // set beforehand; a null side stays empty.
            left.setBounds(0, 0, ViewUtils.scale(mContext, left.getIntrinsicWidth()), ViewUtils
                    .scale(mContext, left.getIntrinsicHeight()));
        }
        if (top != null) {
            top.setBounds(0, 0, ViewUtils.scale(mContext, top.getIntrinsicWidth()), ViewUtils
                    .scale(mContext, top.getIntrinsicHeight()));
        }
        if (right != null) {
            right.setBounds(0, 0, ViewUtils.scale(mContext, right.getIntrinsicWidth()), ViewUtils
                    .scale(mContext, right.getIntrinsicHeight()));
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, ViewUtils.scale(mContext, bottom.getIntrinsicWidth()), ViewUtils
                    .scale(mContext, bottom.getIntrinsicHeight()));
        }
        mTextView.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTabBackgroundResource(int resId) {
        // Applies to the whole cell, not only to the text view.
        setBackgroundResource(resId);
    }

    public void setTabBackgroundDrawable(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }
}
