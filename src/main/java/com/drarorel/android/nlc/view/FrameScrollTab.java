/*
 * Builds a tab strip above a paging view and keeps the two in step. The constructor stacks three
 * parts: a top row (a back icon plus a horizontally scrolling row of tabs), a thin divider and the
 * pager. Callers add or remove texts, fragments and optional drawables, and each of those methods
 * ends in notifyTabDataSetChanged, which rebuilds every tab view from the stored lists. A tap on a
 * tab and a page change reported by the pager both go through setCurrentItem, which recolors the
 * tabs and posts a scroll that centers the chosen tab.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.R;

import java.util.ArrayList;
import java.util.List;


public class FrameScrollTab extends LinearLayout {

    /**
     * Set on each measure: 40 percent of the offered width with three or more tabs, half of it
     * with exactly two, and -1 with fewer tabs or an UNSPECIFIED width.
     */
    public int mMaxTabWidth;
    /**
     * Index of the highlighted tab; kept across rebuilds and clamped by notifyTabDataSetChanged.
     */
    private int mSelectedTabIndex = 0;
    /**
     * -1 means tabs keep their default background.
     */
    private int tabBackgroundResource = -1;
    private int tabTextSize = 28;
    private int tabTextColor = Color.rgb(179, 179, 179);
    private int tabSelectColor = Color.rgb(51, 51, 51);
    /**
     * Pending centering scroll; it is non-null from posting until it runs, and it is posted again
     * on reattach.
     */
    private Runnable mTabSelector;
    private ImageView imageView;
    private List<String> tabItemTextList;
    /**
     * TextViews of the current tab views, in tab order; refilled on every rebuild.
     */
    private List<TextView> tabItemList;
    /**
     * May be shorter than the text list; notifyTabDataSetChanged pairs drawables with texts by
     * index.
     */
    private List<Drawable> tabItemDrawableList;
    /**
     * Fragments kept in step with tabItemTextList by the add and remove methods.
     */
    private ArrayList<Fragment> pagerItemList = null;
    private UnScrollViewPager mViewPager;
    private HorizontalScrollView mTabScrollView;
    private Context mContext;
    private LinearLayout mTabLayout;
    /**
     * The caller's listener, called from MyOnPageChangeListener rather than registered on the
     * pager itself.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private OnTabItemClickListener onTabItemClickListener;
    LinearLayout mTopLayout;

    public OnTabItemClickListener getOnTabItemClickListener() {
        return onTabItemClickListener;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    /**
     * Notified after a tap has already moved both the tab highlight and the pager.
     */
    public interface OnTabItemClickListener {
        void tabItemOnclick(int position);
    }


    private OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            // Every child of mTabLayout is made by addTab, so this cast holds for any tab view.
            FrameTabItemView tabItem = (FrameTabItemView) view;
            setCurrentItem(tabItem.getmIndex());
            mViewPager.setCurrentItem(tabItem.getmIndex());
            if (onTabItemClickListener != null) {
                onTabItemClickListener.tabItemOnclick(tabItem.getmIndex());
            }
        }
    };

    public FrameScrollTab(Context context) {
        this(context, null);
    }

    public FrameScrollTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameScrollTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);

        mTabScrollView = new HorizontalScrollView(context);
        mTabScrollView.setHorizontalScrollBarEnabled(false);
        mTabScrollView.setSmoothScrollingEnabled(true);

        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabLayout.setGravity(Gravity.CENTER);

        imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.back_black);
        mTopLayout = new LinearLayout(context);
        mTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTopLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Back icon at a fixed 25 by 37 size in ViewUtils.scale units, with a left margin of 24
        // and a right margin of 35 before the tab strip.
        LinearLayout.LayoutParams params = new LayoutParams(ViewUtils.scale(mContext, 25.0F), ViewUtils.scale(mContext, 37.0F));
        params.leftMargin = ViewUtils.scale(mContext, 24.0F);
        params.rightMargin = ViewUtils.scale(mContext, 35.0F);

        mTopLayout.addView(imageView, params);

        mTabScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The scroll view takes the rest of the top row, less a right margin of 24 scaled units.
        LinearLayout.LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params2.rightMargin = ViewUtils.scale(mContext, 24.0F);
        mTopLayout.addView(mTabScrollView, params2);


        // The top row spans the full width and is 96 scaled units tall.
        addView(mTopLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.scale(mContext, 96.0F)));

        tabItemList = new ArrayList<TextView>();
        tabItemTextList = new ArrayList<String>();
        tabItemDrawableList = new ArrayList<Drawable>();

        mViewPager = new UnScrollViewPager(context);
        mViewPager.setId(1985);
        pagerItemList = new ArrayList<Fragment>();
        // Every page change the pager reports goes through MyOnPageChangeListener, so the tab
        // highlight follows the page.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        View v = new View(mContext);
        v.setBackgroundColor(Color.rgb(0xa1, 0xd0, 0xd8));
        LayoutParams paramsV = new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.scale(mContext, 2.0F));
        paramsV.leftMargin = ViewUtils.scale(mContext, 10.0F);
        paramsV.rightMargin = ViewUtils.scale(mContext, 10.0F);
        // The negative top margin pulls the 2-unit divider up over the bottom of the top row.
        paramsV.topMargin = ViewUtils.scale(mContext, -4.0F);

        addView(v, paramsV);

        addView(mViewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // Fill viewport stretches the tab row to at least the scroll view's width, so the weight-1
        // tabs from addTab split that width evenly when they fit.
        mTabScrollView.setFillViewport(true);

        final int childCount = mTabLayout.getChildCount();
        // With an exact width of 1000 and three tabs mMaxTabWidth becomes 400, with two tabs 500;
        // one tab or an UNSPECIFIED width gives -1.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            mMaxTabWidth = -1;
        }

        // The width from the previous pass is read before super.onMeasure overwrites it; it is 0
        // before the first measure.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // Re-center the selected tab when an exact width changes
        if (lockedExpanded && oldWidth != newWidth) {
            setCurrentItem(mSelectedTabIndex);
        }
    }

    /**
     * Cancels any pending centering scroll so only the latest selection takes effect, then posts a
     * new one so it runs after layout has placed the tab.
     */
    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }

        mTabSelector = new Runnable() {
            public void run() {
                // Centers the tab against this view's width: a tab at left 600 and width 200 in an
                // 800-wide view gives 600 - 400 + 100 = 300.
                final int scrollPos = tabView.getLeft() - getWidth() / 2 + tabView.getWidth() / 2;
                mTabScrollView.smoothScrollTo(scrollPos, 0);
                // Cleared after running so a later attach does not replay a finished scroll.
                mTabSelector = null;
            }

        };

        post(mTabSelector);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll that was posted but not run before detaching is queued again here.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the queued callback is dropped; mTabSelector stays set so onAttachedToWindow can
        // post it again.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    private void addTab(String tabText, int position) {
        addTab(tabText, position, null);
    }

    /**
     * Builds one tab view styled from the current fields and records its TextView. It then appends
     * the tab with width 0 and weight 1, so all tabs share the row's width equally.
     */
    private void addTab(String tabText, int position, Drawable drawable) {
        FrameTabItemView tabItem = new FrameTabItemView(mContext);
        if (tabBackgroundResource != -1) {
            tabItem.setBackgroundResource(tabBackgroundResource);
        }
        if (drawable != null) {
            // The drawable is placed above the text.
            tabItem.setTabCompoundDrawables(null, drawable, null, null);
        }
        tabItem.setPadding(5, 0, 5, 0);
        tabItem.setTabTextColor(tabTextColor);
        tabItem.setTabTextSize(tabTextSize);
        // The position stored here is the index that the click listener later passes to
        // setCurrentItem and to the pager.
        tabItem.initText(position, tabText);
        tabItemList.add(tabItem.getmTextView());
        tabItem.setOnClickListener(mTabClickListener);
        mTabLayout.addView(tabItem, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Stores the index, then walks every tab: the matching one gets the selected state and color
     * and is scrolled to the center, and the rest get the normal color. An index with no tab
     * leaves every tab unselected, and no scroll is posted.
     */
    public void setCurrentItem(int index) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = index;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final FrameTabItemView child = (FrameTabItemView) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == mSelectedTabIndex);
            child.setSelected(isSelected);
            if (isSelected) {
                child.setTabTextColor(tabSelectColor);
                animateToTab(index);
            } else {
                child.setTabTextColor(tabTextColor);
            }
        }
    }

    public ImageView getBackView() {
        return imageView;
    }

    public LinearLayout getmTopLayout() {
        return mTopLayout;
    }

    public int getCurrentItem() {
        return mSelectedTabIndex;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no tabs or the index is past the end of the
     * text list.
     */
    public String getCurrentItemText() {
        return tabItemTextList.get(mSelectedTabIndex);
    }

    /**
     * Rebuilds every tab from the stored texts. Drawables are used for the positions the drawable
     * list covers; tabs past its end are built without one.
     */
    public void notifyTabDataSetChanged() {
        // Old views are dropped first, so after the rebuild each tab's index equals its list
        // position.
        mTabLayout.removeAllViews();
        tabItemList.clear();
        int count = tabItemTextList.size();
        for (int i = 0; i < count; i++) {
            if (i < tabItemDrawableList.size()) {
                addTab(tabItemTextList.get(i), i, tabItemDrawableList.get(i));
            } else {
                addTab(tabItemTextList.get(i), i);
            }
        }
        // An index at or past count is moved to the last tab, so after a removal the selection
        // stays on a tab.
        if (count > 0 && mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        // Re-applies highlight and color, because every new tab view is built with tabTextColor.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    public void addItemViews(List<String> tabItemTextList, List<Fragment> pagerItemList) {
        this.tabItemTextList.addAll(tabItemTextList);
        this.pagerItemList.addAll(pagerItemList);
        notifyTabDataSetChanged();
    }

    public void addItemViews(List<String> tabItemTextList, List<Fragment> pagerItemList, List<Drawable> tabItemDrawableList) {
        this.tabItemTextList.addAll(tabItemTextList);
        this.pagerItemList.addAll(pagerItemList);
        // Drawables are paired with texts by list position, so a drawable shows on its intended
        // tab only when each earlier tab also got one.
        this.tabItemDrawableList.addAll(tabItemDrawableList);
        notifyTabDataSetChanged();
    }

    public void addItemView(String tabItemText, Fragment pagerItemView) {
        this.tabItemTextList.add(tabItemText);
        this.pagerItemList.add(pagerItemView);
        notifyTabDataSetChanged();
    }

    public void addItemView(String tabItemText, Fragment pagerItemView, Drawable tabItemDrawable) {
        this.tabItemTextList.add(tabItemText);
        this.pagerItemList.add(pagerItemView);
        // The same position pairing applies: this drawable lands on the first tab that has none.
        this.tabItemDrawableList.add(tabItemDrawable);
        notifyTabDataSetChanged();
    }

    /**
     * Removes the entry at position from every list, then rebuilds, so the tabs after it are
     * renumbered one lower and a selection past the new end moves to the last tab.
     */
    public void removeItemView(int position) {
        mTabLayout.removeViewAt(position);
        pagerItemList.remove(position);
        tabItemList.remove(position);
        // The drawable list can be shorter than the tab list, so it is trimmed only when it
        // reaches this position.
        if (position < tabItemDrawableList.size()) {
            tabItemDrawableList.remove(position);
        }
        tabItemTextList.remove(position);
        notifyTabDataSetChanged();
    }

    public void removeAllItemViews() {
        mTabLayout.removeAllViews();
        pagerItemList.clear();
        tabItemList.clear();
        tabItemDrawableList.clear();
        tabItemTextList.clear();
        // After clearing, the rebuild makes no tabs and leaves mSelectedTabIndex unchanged.
        notifyTabDataSetChanged();
    }

    public UnScrollViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * The style setters only store values; tabs already built keep their look until the next
     * rebuild through an add, a remove or notifyTabDataSetChanged.
     */
    public void setTabTextSize(int textSize) {
        this.tabTextSize = textSize;
    }

    public void setTabTextColor(int textColor) {
        this.tabTextColor = textColor;
    }

    /**
     * Used from the next setCurrentItem call on.
     */
    public void setTabSelectColor(int selectColor) {
        this.tabSelectColor = selectColor;
    }

    public void setTabBackgroundResource(int resid) {
        this.tabBackgroundResource = resid;
    }

    /**
     * Takes effect at once on the row that holds the tabs.
     */
    public void setTabLayoutBackgroundResource(int resid) {
        mTabLayout.setBackgroundResource(resid);
    }

    /**
     * Pads the text of the tabs that exist now; a rebuild creates new TextViews with their default
     * padding, so call this after the last add or remove.
     */
    public void setTabPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        for (int i = 0; i < tabItemList.size(); i++) {
            tabItemList.get(i).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The tab highlight changes before the caller's listener runs, so getCurrentItem
            // already returns the new page inside that callback.
            setCurrentItem(position);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        }

    }

}
