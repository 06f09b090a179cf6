/*
 * Fills a horizontal row with one equally weighted TextView per adapter page, titled from
 * getPageTitle. A tab tap sets the pager's current item. A page-change listener on the pager
 * recolours the tabs and forwards the index to PageSelected, so taps and swipes highlight through
 * the same path. The pager needs its adapter before setViewPager, because the tabs are built from
 * it there.
 */
package com.bratevel.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row over the person centre's ViewPager: one tab per page title, a tap on a tab shows its
 * page, and the tab of the page on screen is highlighted and reported to PageSelected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private PageSelected pageSelected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the row to the strip's width, so the weighted tabs share it instead of
        // shrinking to their text.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (pageSelected != null) {
                    pageSelected.onPageSelected(position);
                }
            }
        });
        // Clears the tabs of an earlier call before building new ones.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the loop index for the click listener.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 16, 24, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight follows through onPageSelected when the page actually changes.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: three tabs on a 900-pixel
            // strip get 300 each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Highlights the starting page directly, since the listener reports only later changes.
        selectTab(pager.getCurrentItem());
    }

    public void setPageSelected(PageSelected pageSelected) {
        this.pageSelected = pageSelected;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab is drawn in the accent colour and the others in dark grey.
            tab.setTextColor(i == position ? Color.rgb(0xD8, 0x1B, 0x60) : Color.DKGRAY);
        }
    }

    public interface PageSelected {
        void onPageSelected(int index);
    }
}
