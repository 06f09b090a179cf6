/*
 * Builds one equal-width tab per data position inside a horizontal LinearLayout held by the scroll
 * view; subclasses supply the count and texts and call notifyTabDataSetChanged to rebuild. Each
 * tab keeps its data position, so selection and click callbacks use data positions even when
 * mHideId leaves gaps among the child views. setCurrentItem recolours every child, and a click
 * selects before it tells the listener. Style setters only store values, which the next rebuild or
 * selection applies.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的标签条：子类提供标签文字，这里建标签视图、处理选中和点击（与 VerticalScrollTabV2 同样的做法）。
 * mHideId 中的位置不显示标签。
 */
public abstract class AbsScrollTabV2 extends HorizontalScrollView {
    /**
     * The scroll view's only child; every tab view lives here.
     */
    protected LinearLayout mTabLayout;
    /**
     * A data position, not a child index; it may name a hidden position, in which case no tab
     * shows as selected.
     */
    protected int mSelectedTabIndex = 0;
    protected List<Integer> mHideId = new ArrayList<>();
    /**
     * Holds each tab's text view, not the tab itself, in child order; cleared and refilled on
     * every rebuild.
     */
    protected List<View> tabItemList = new ArrayList<>();
    /**
     * Indexed by data position; positions past its end get no drawable.
     */
    protected List<Drawable> tabItemDrawableList = new ArrayList<>();
    private OnTabItemClickListener onTabItemClickListener;
    /**
     * -1 means the tab keeps its own background.
     */
    private int tabBackgroundResource = -1;
    private int tabTextSize = 15;
    private int tabTextColor = Color.rgb(102, 102, 102);
    private int tabSelectColor = Color.rgb(42, 131, 211);
    /**
     * Stored in pixels after dp conversion; zero by default.
     */
    private int[] tabMargin = new int[4];
    private int[] tabPadding = new int[4];

    public AbsScrollTabV2(Context context) {
        this(context, null);
    }

    public AbsScrollTabV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsScrollTabV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the visible width, so a few tabs spread across it.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnTabItemClickListener {
        void tabItemOnclick(int position);
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    public void setTabBackgroundResource(int resId) {
        this.tabBackgroundResource = resId;
    }

    public void setTabTextColor(int color) {
        this.tabTextColor = color;
    }

    public void setTabSelectColor(int color) {
        this.tabSelectColor = color;
    }

    /** In sp, as TabItemViewV2 takes it. */
    public void setTabTextSize(int size) {
        this.tabTextSize = size;
    }

    /** In dp. */
    public void setTabMargin(int left, int top, int right, int bottom) {
        // Converted once here with the current density; the next rebuild applies the values.
        tabMargin = new int[]{dp(left), dp(top), dp(right), dp(bottom)};
    }

    /** In dp. */
    public void setTabPadding(int left, int top, int right, int bottom) {
        tabPadding = new int[]{dp(left), dp(top), dp(right), dp(bottom)};
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public abstract int getCurrentItem();

    public abstract String getCurrentItemText();

    protected abstract int getItemListSize();

    protected abstract String getItemListText(int position);

    private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only tab items get this listener, so the cast holds; the index is the tab's data
            // position.
            int index = ((TabItemViewV2) view).getmIndex();
            // Selection is updated before the listener runs, so the listener already sees the new
            // state.
            setCurrentItem(index);
            if (onTabItemClickListener != null) {
                onTabItemClickListener.tabItemOnclick(index);
            }
        }
    };

    public void setCurrentItem(int position) {
        mSelectedTabIndex = position;
        // Walks all children instead of indexing one, since hidden positions shift child indexes:
        // with position 1 hidden, the children carry 0, 2 and 3, and position 2 is the second
        // child.
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TabItemViewV2 child = (TabItemViewV2) mTabLayout.getChildAt(i);
            boolean isSelected = child.getmIndex() == position;
            child.setSelected(isSelected);
            // Both colours are reapplied to every tab here, so a colour setter takes effect at the
            // next selection without a rebuild.
            child.setTabTextColor(isSelected ? tabSelectColor : tabTextColor);
        }
    }

    protected void notifyTabDataSetChanged() {
        mTabLayout.removeAllViews();
        tabItemList.clear();
        int count = getItemListSize();
        for (int i = 0; i < count; i++) {
            // A hidden position gets no view at all, though the count below still includes it.
            if (mHideId != null && mHideId.contains(i)) {
                continue;
            }
            TabItemViewV2 item = new TabItemViewV2(getContext());
            if (tabBackgroundResource != -1) {
                item.setBackgroundResource(tabBackgroundResource);
            }
            item.setTabTextColor(tabTextColor);
            item.setTabTextSize(tabTextSize);
            item.initText(i, getItemListText(i));
            if (i < tabItemDrawableList.size()) {
                item.setTabCompoundDrawables(null, tabItemDrawableList.get(i), null, null);
            }
            item.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
            item.setOnClickListener(mTabClickListener);
            tabItemList.add(item.getmTextView());
            // Width 0 with weight 1: the shown tabs share the row's width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            params.setMargins(tabMargin[0], tabMargin[1], tabMargin[2], tabMargin[3]);
            mTabLayout.addView(item, params);
        }
        // Clamps the selection after the data shrinks: with 5 items and selection 7 it becomes 4,
        // and an empty list leaves it as it is. The clamp uses the full count, so the result may
        // be a hidden position.
        if (count > 0 && mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }
}
