/*
 * Builds a vertical, scrollable tab strip: a ScrollView wraps an inner vertical LinearLayout that
 * holds one TabItemViewV2 per label. Labels and optional icons live in parallel lists. Every add
 * or remove edits those lists and then calls notifyTabDataSetChanged, which rebuilds all tab views
 * from them and reapplies the selection. A tap on a tab, or performClickItem, runs
 * mTabClickListener. That calls setCurrentItem, which recolors every tab and posts a task that
 * scrolls the chosen tab to the vertical center, and then tells the external listener. The text,
 * color, background and setTabPadding setters only store fields, which are read when tabs are next
 * built or selected.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drarorel.android.nlc.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 垂直方向滚动视图
 * */
public class VerticalScrollTabV2 extends LinearLayout {

    private ScreenInfomationLoader screenInfomationLoader;
    private ScrollView mTabScrollView;
    private LinearLayout mTabLayout;
    /**
     * Scroll task waiting to run. animateToTab sets it and it clears itself when it runs, so a
     * non-null value means a scroll is still pending for the attach and detach hooks.
     */
    private Runnable mTabSelector;
    private Context mContext;
    private OnTabItemClickListener onTabItemClickListener;
    /**
     * Selected position, kept across rebuilds; notifyTabDataSetChanged pulls it back to the last
     * tab when the list shrinks below it.
     */
    private int mSelectedTabIndex = 0;
    /**
     * Width cap in px read from the layout attributes; 0 or less means the widest child is used
     * uncapped.
     */
    private int mMaxWidth;
    /**
     * Recomputed on every measure from the height spec. It is -1 when there are fewer than two
     * tabs or the height mode is UNSPECIFIED.
     */
    public int mMaxTabWidth;
    private boolean mIsDarkMode;
    /**
     * -1 means tabs keep whatever background TabItemViewV2 gives them.
     */
    private int tabBackgroundResource = -1;    //标签背景
    private int tabTextSize = 36;            //文字大小 /px
    private int tabTextColor = Color.rgb(102,102,102);//文字颜色
    private int tabSelectColor = Color.rgb(42, 131, 211);//文字选中的颜色
    /**
     * Already in px; setTabPadding converts its dp arguments before storing them here.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom; //标签的padding

    /**
     * The label list decides how many tabs exist; the icon list is matched to it by position and
     * may be shorter.
     */
    private List<String> tabItemTextList;//标签列表文字集合
    private List<Drawable> tabItemDrawableList;//标签列表图标集合
    /**
     * Holds each tab's inner text view, not the tab itself, and is refilled on every rebuild.
     */
    private List<View> tabItemList;//标签列表视图集合

    public VerticalScrollTabV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 最大宽度取自 autoWidthLayout 样式的第 3 个属性
        mMaxWidth = context.obtainStyledAttributes(attrs, R.styleable.autoWidthLayout).getDimensionPixelOffset(3, 0);

        mContext = context;
        screenInfomationLoader = ScreenInfomationLoader.getInstance();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        mTabScrollView = new ScrollView(context);
        mTabScrollView.setVerticalScrollBarEnabled(false);
        mTabScrollView.setHorizontalScrollBarEnabled(false);
        mTabScrollView.setSmoothScrollingEnabled(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.VERTICAL);
        // The inner layout is WRAP_CONTENT in height so it can grow past the viewport and scroll.
        mTabScrollView.addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mTabScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tabItemList = new ArrayList<>();
        tabItemTextList = new ArrayList<>();
        tabItemDrawableList = new ArrayList<>();
    }

    public OnTabItemClickListener getOnTabItemClickListener() {
        return this.onTabItemClickListener;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.onTabItemClickListener = listener;
    }

    /**
     * Goes through the same handler as a tap, so the external listener also fires. position must
     * be a current tab index, because getChildAt yields null otherwise.
     */
    public void performClickItem(int position){
        mTabClickListener.onClick(mTabLayout.getChildAt(position));
    }

    public VerticalScrollTabV2(Context context) {
        this(context, null);
    }

    public VerticalScrollTabV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final boolean lockedExpanded = heightMode == MeasureSpec.EXACTLY;
        // Fill-viewport stretches the tab column to the full height when the tabs take less space
        // than is available.
        mTabScrollView.setFillViewport(true);
        final int childCount = mTabLayout.getChildCount();
        // Example: an AT_MOST height of 1000px gives 150 with three or more tabs and 200 with
        // exactly two.
        if (childCount > 1 && (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                mMaxTabWidth = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.15F);
            } else {
                mMaxTabWidth = MeasureSpec.getSize(heightMeasureSpec) / 5;
            }
        } else {
            mMaxTabWidth = -1;
        }

        // Read before super.onMeasure, so this is the previous pass's height (0 on the first
        // pass).
        final int oldHeight = getMeasuredHeight();
        // Width is forced EXACTLY to the widest child, whatever the parent's width spec asks.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMaxWidthOfChildren(), MeasureSpec.EXACTLY), heightMeasureSpec);

        //set the default item on expanded mode
        final int newHeight = getMeasuredHeight();
        // When the parent fixes the height and that height changed, the selected tab is
        // re-centered for the new height.
        if (lockedExpanded && oldHeight != newHeight) {
            setCurrentItem(mSelectedTabIndex);
        }

    }

    /**
     * measure(0, 0) measures each direct child with an UNSPECIFIED size, giving its natural width,
     * and the widest wins. A positive mMaxWidth replaces that width only when it is not larger.
     * Example: a widest child of 300px with mMaxWidth 240 gives 240; with mMaxWidth 400 it stays
     * 300.
     */
    private int getMaxWidthOfChildren() {
        int maxWidth = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            child.measure(0, 0);
            if (child.getMeasuredWidth() > maxWidth) {
                maxWidth = child.getMeasuredWidth();
            }
        }
        if (mMaxWidth > 0 && mMaxWidth <= maxWidth) {
            maxWidth = mMaxWidth;
        }
        return maxWidth;
    }

    private void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        // Only one scroll stays pending: an earlier one is cancelled before the new one is posted.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Centers the tab in this view. A tab top of 400, tab height of 100 and view
                // height of 600 give 400 - 300 + 50 = 150. smoothScrollTo clamps results outside
                // the scroll range, such as the negative values the first tabs produce.
                final int scrollY = tabView.getTop() - (getHeight() / 2) + tabView.getHeight() / 2;
                mTabScrollView.smoothScrollTo(0, scrollY);
                mTabSelector = null;
            }
        };
        // Posted rather than run now, so tab positions are read when the task runs on the UI
        // thread and not during this call.
        post(mTabSelector);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is kept so onAttachedToWindow can post the same scroll again.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }


    /*
     * 添加标签
     * @param text 文字信息
     * @param index 序号
     * */
    private void addTab(String text, int index) {
        addTab(text, index, null);
    }

    /**
     * Style comes from the fields as they are at this moment, so setters called later do not
     * restyle existing tabs until the next rebuild.
     */
    private void addTab(String text, int index, Drawable drawable) {
        final TabItemViewV2 itemText = new TabItemViewV2(mContext);

        if (tabBackgroundResource != -1) {
            itemText.setBackgroundResource(tabBackgroundResource);
        }
        if (drawable != null) {
            itemText.setTabCompoundDrawables(null,drawable,null,null);//图标没有请留空
        }

        itemText.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

        itemText.setTabTextColor(tabTextColor);
        itemText.setTabTextSize(tabTextSize);
        // index is the loop counter from notifyTabDataSetChanged, equal to the child position this
        // tab gets below. The click handler passes getmIndex on to setCurrentItem, which matches
        // it against child order.
        itemText.initText(index, text);

        // Stores the inner text view, which is what setTabPadding2 pads.
        tabItemList.add(itemText.getmTextView());

        itemText.setOnClickListener(mTabClickListener);

        mTabLayout.addView(itemText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * No bounds check: a position that matches no tab leaves every tab unselected and schedules no
     * scroll. Every child is cast to TabItemViewV2, which holds because only addTab adds views to
     * mTabLayout.
     */
    public void setCurrentItem(int position) {
        mSelectedTabIndex = position;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final TabItemViewV2 child = (TabItemViewV2) mTabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                child.setTabTextColor(tabSelectColor);
                animateToTab(i);
            }else{
                child.setTabTextColor(tabTextColor);
            }
        }
    }

    public int getCurrentItem() {
        return mSelectedTabIndex;
    }


    //获取当前列表位置的标签
    public String getCurrentItemText() {
        // Throws when there are no labels, since the index defaults to 0 and the list is empty.
        return tabItemTextList.get(mSelectedTabIndex);
    }

    private View.OnClickListener mTabClickListener = new OnClickListener() {
        public void onClick(View view) {
            TabItemViewV2 tabView = (TabItemViewV2) view;
            // Selection is updated before the listener runs, so getCurrentItem inside the callback
            // already returns the tapped position.
            setCurrentItem(tabView.getmIndex());
            if (onTabItemClickListener != null) {
                onTabItemClickListener.tabItemOnclick(tabView.getmIndex());
            }
        }
    };

    /**
     * Discards all tab views and rebuilds them from the label and icon lists; each add and remove
     * method calls this after editing the lists.
     */
    public void notifyTabDataSetChanged() {
        mTabLayout.removeAllViews();
        tabItemList.clear();

        int tabCount = tabItemTextList.size();
        for (int i = 0; i < tabCount; i++) {

            // Icons are used only for positions the icon list covers. Tabs past its end are built
            // without an icon.
            if(i < tabItemDrawableList.size()){
                addTab(tabItemTextList.get(i), i,tabItemDrawableList.get(i));
            }else{
                addTab(tabItemTextList.get(i), i);
            }

        }
        // Clamp example: five tabs with index 4 selected, then one removed, leaves four tabs and
        // index 3. With no tabs the index is left unchanged.
        if (tabCount > 0 && mSelectedTabIndex >= tabCount) {
            mSelectedTabIndex = tabCount - 1;
        }
        setCurrentItem(mSelectedTabIndex);

        // Needed because the widest child can change, and onMeasure derives this view's width from
        // it.
        requestLayout();
    }

    /*
     *
     * 添加标签
     * */
    public void addItemViews(List<String> itemTexts) {

        this.tabItemTextList.addAll(itemTexts);
        notifyTabDataSetChanged();
    }

    /*
     *
     * 添加标签图片
     * */
    public void addItemViews(List<String> itemTexts,List<Drawable> itemDrawables) {

        // Icons are appended independently of labels and pair up by position across the whole
        // lists. After one text-only label, adding two labels with two icons gives icons to labels
        // 0 and 1 and none to label 2.
        this.tabItemTextList.addAll(itemTexts);
        this.tabItemDrawableList.addAll(itemDrawables);
        notifyTabDataSetChanged();
    }

    /*
     *
     * 添加标签
     * */
    public void addItemView(String itemText) {
        this.tabItemTextList.add(itemText);
        notifyTabDataSetChanged();
    }

    /*
     *
     * 添加标签带图片
     * */
    public void addItemView(String itemText, Drawable drawable) {
        this.tabItemTextList.add(itemText);
        this.tabItemDrawableList.add(drawable);
        notifyTabDataSetChanged();
    }

    /*
     * 清除标签
     * */
    public void removeItemView(int index) {
        // index must be a valid tab position. The icon list is shortened only when it reaches that
        // index, so later icons shift down together with their labels.
        mTabLayout.removeViewAt(index);
        this.tabItemList.remove(index);
        if (index < this.tabItemDrawableList.size()) {
            this.tabItemDrawableList.remove(index);
        }
        this.tabItemTextList.remove(index);
        notifyTabDataSetChanged();
    }

    /*
     * 清除标签
     * */
    public void removeAllItemViews() {
        // After clearing, the rebuild creates no tabs and leaves mSelectedTabIndex as it was.
        mTabLayout.removeAllViews();

        this.tabItemList.clear();
        this.tabItemDrawableList.clear();
        this.tabItemTextList.clear();
        notifyTabDataSetChanged();
    }


    /*
     * 设置标签文字大小
     * */
    public void setTabTextSize(int size) {
        tabTextSize = size;
    }

    /*
     * 设置标签文字颜色
     * */
    public void setTabTextColor(int color) {
        tabTextColor = color;
    }

    /*
     * 设置标签选中时的颜色
     * */
    public void setTabSelectColor(int color) {
        tabSelectColor = color;
    }

    public interface OnTabItemClickListener {
        /**
         * Receives the tapped tab's position.
         */
        void tabItemOnclick(int id);
    }

    /*
     * 设置标签item背景
     * */
    public void setTabBackgroundResource(int resId) {
        // Read only when tabs are built, so call this before adding items.
        tabBackgroundResource = resId;
    }
    /*
     *
     *
     * 设置标签容器背景
     * */
    public void setTabLayoutBackgroundResource(int resId) {
        // Applies to the column at once, unlike the per-tab setters.
        mTabLayout.setBackgroundResource(resId);
    }

    /*
     * 设置标签item内边距
     * */
    public void setTabPadding2(int left, int top, int right, int bottom) {
        // Applies at once, in raw px, to the existing text views only. The values are not stored,
        // so the next rebuild drops them.
        for (int i = 0; i < tabItemList.size(); i++) {
            tabItemList.get(i).setPadding(left, top, right, bottom);
        }

    }

    /**
     * Converted from dp with dpToPx and stored for tabs built on the next rebuild; existing tabs
     * keep their padding.
     */
    public void setTabPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = screenInfomationLoader.dpToPx(left);
        mPaddingTop = screenInfomationLoader.dpToPx(top);
        mPaddingRight = screenInfomationLoader.dpToPx(right);
        mPaddingBottom = screenInfomationLoader.dpToPx(bottom);
    }
}
