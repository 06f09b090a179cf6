/*
 * A tab strip that keeps its labels in its own list and supplies them to AbsScrollTabV2 through
 * getItemListSize and getItemListText. Each add or remove call changes the lists first and then
 * calls notifyTabDataSetChanged. The add methods only append and never replace existing labels.
 * Removal also affects the inherited tab views, the item list and the drawable list, either at the
 * same index or in full.
 */
package com.drarorel.android.nlc.yw.test;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ScrollTabV2 extends AbsScrollTabV2 {
    private List<String> tabItemTextList = new ArrayList<>();

    public ScrollTabV2(Context context) {
        this(context, null);
    }

    public ScrollTabV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTabV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getCurrentItem() {
        return mSelectedTabIndex;
    }

    @Override
    public String getCurrentItemText() {
        // mSelectedTabIndex must be a valid position in the label list; with no labels this get
        // throws IndexOutOfBoundsException.
        return tabItemTextList.get(mSelectedTabIndex);
    }

    public void addItemViews(List<String> dataList) {
        tabItemTextList.addAll(dataList);
        notifyTabDataSetChanged();
    }

    public void addItemViews(List<String> dataList, ArrayList<Integer> hideId) {
        // mHideId is assigned before notifyTabDataSetChanged runs.
        this.mHideId = hideId;
        tabItemTextList.addAll(dataList);
        notifyTabDataSetChanged();
    }

    public void addItemViews(List<String> dataTextList, List<Drawable> dataDrawableList) {
        tabItemTextList.addAll(dataTextList);
        tabItemDrawableList.addAll(dataDrawableList);
        notifyTabDataSetChanged();
    }

    public void addItemView(String dataText) {
        tabItemTextList.add(dataText);
        notifyTabDataSetChanged();
    }

    public void addItemView(String dataText, Drawable dataDrawable) {
        tabItemTextList.add(dataText);
        tabItemDrawableList.add(dataDrawable);
        notifyTabDataSetChanged();
    }

    public void removeItemView(int index) {
        // The index has to be valid in the layout and in all three lists, since each one is
        // removed from in turn.
        mTabLayout.removeViewAt(index);
        tabItemList.remove(index);
        tabItemDrawableList.remove(index);
        tabItemTextList.remove(index);
        notifyTabDataSetChanged();
    }

    public void removeAllItemViews() {
        mTabLayout.removeAllViews();
        tabItemList.clear();
        tabItemDrawableList.clear();
        tabItemTextList.clear();
        notifyTabDataSetChanged();
    }

    @Override
    protected int getItemListSize() {
        return tabItemTextList.size();
    }

    @Override
    protected String getItemListText(int position) {
        return tabItemTextList.get(position);
    }

    public List<String> getItemTextList(){
        // Returns the live list itself, so outside edits change the labels without a notify call.
        return tabItemTextList;
    }
}
