/*
 * Provides one tab: a RelativeLayout that centers a vertical LinearLayout holding a single-line,
 * focusable TextView. FrameScrollTab creates it, styles its text through the setters and reads
 * back its index when it is tapped, so initText must run before that index is meaningful.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class FrameTabItemView extends RelativeLayout {

    /**
     * Position in the tab row, set only by initText; 0 until then.
     */
    private int mIndex;
    private Context mContext;
    private TextView mTextView;

    public FrameTabItemView(Context context) {
        this(context, null);
    }

    public FrameTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The inner column spans the tab's width and is centered in the tab.
        RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsR.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextView = new TextView(mContext);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.topMargin = ViewUtils.scale(mContext, 10.0F);
        mTextView.setFocusable(true);

        // Text padding of 10 on the left and right; FrameScrollTab.setTabPadding can replace it.
        mTextView.setPadding(10, 0,10, 0);
        mTextView.setSingleLine();
        mLinearLayout.addView(mTextView, params2);
        addView(mLinearLayout, paramsR);

    }

    public void initText(int index, String tabText) {
        this.mIndex = index;
        mTextView.setText(tabText);
    }


    public TextView getmTextView() {
        return mTextView;
    }

    public int getmIndex() {
        return mIndex;
    }

    public void setTabTextSize(int textSize) {
        ViewUtils.setTextSize(mTextView, textSize);
    }

    /**
     * Recolors the text only; compound drawables keep their own colors.
     */
    public void setTabTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so each drawable given
     * here is sized to its intrinsic width and height passed through ViewUtils.scale; null sides
     * stay empty.
     */
    public void setTabCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, ViewUtils.scale(mContext, left.getIntrinsicWidth()), ViewUtils.scale(mContext, left.getIntrinsicHeight()));
        }
        if (top != null) {
            top.setBounds(0, 0, ViewUtils.scale(mContext, top.getIntrinsicWidth()), ViewUtils.scale(mContext, top.getIntrinsicHeight()));
        }
        if (right != null) {
            right.setBounds(0, 0, ViewUtils.scale(mContext, right.getIntrinsicWidth()), ViewUtils.scale(mContext, right.getIntrinsicHeight()));
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, ViewUtils.scale(mContext, bottom.getIntrinsicWidth()), ViewUtils.scale(mContext, bottom.getIntrinsicHeight()));
        }
        mTextView.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTabBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }

    public void setTabBackgroundDrawable(Drawable drawble) {
        setBackgroundDrawable(drawble);
    }
}
