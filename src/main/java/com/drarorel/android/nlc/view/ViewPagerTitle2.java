/*
 * initData builds one TextView tab per title. A tap moves the pager to that tab's page and then
 * calls the optional listener. A page-change listener on the pager colours the selected tab and
 * greys the rest, so swiping and tapping both keep the marks in step.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.viewpager.CustomViewPager;

/**
 * A row of text tabs over a pager: a tap selects its page, a page change marks its tab.
 */
public class ViewPagerTitle2 extends LinearLayout {

    public interface OnTextViewClick {
        void textViewClick(TextView tv, int i);
    }

    private OnTextViewClick mListener;
    private final java.util.List<TextView> mTabs = new java.util.ArrayList<>();

    public ViewPagerTitle2(Context context) {
        super(context);
    }

    public ViewPagerTitle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextViewClickListener(OnTextViewClick listener) {
        mListener = listener;
    }

    public void initData(String[] titles, int defaultIndex, final CustomViewPager pager) {
        // Clearing both the views and mTabs keeps mTabs index-aligned with the pages, which select
        // relies on.
        removeAllViews();
        mTabs.clear();
        setOrientation(HORIZONTAL);
        for (int i = 0; i < titles.length; i++) {
            final TextView tv = new TextView(getContext());
            tv.setText(titles[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(24, 12, 24, 12);
            final int index = i;
            tv.setOnClickListener(v -> {
                pager.setCurrentItem(index);
                if (mListener != null) {
                    mListener.textViewClick(tv, index);
                }
            });
            mTabs.add(tv);
            addView(tv);
        }
        // Each initData call registers one more page-change listener on the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // When the pager is already on that page, ViewPager reports no page change, so select is
        // also called directly.
        pager.setCurrentItem(defaultIndex);
        select(defaultIndex);
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            // A position outside the tab range leaves every tab grey.
            mTabs.get(i).setTextColor(i == position ? Color.parseColor("#108b96") : Color.DKGRAY);
        }
    }
}
