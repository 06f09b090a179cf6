/*
 * GridView that registers itself as its own scroll listener, forwards every scroll event to a
 * listener set through setOnScrollListener, and on each onScroll checks whether to ask
 * ILoadMoreData for the next page. Loading fires only while isLoad is true and the last item is
 * visible; setNextUrl enables it only for a non-empty URL, and changeIsLoad switches it directly.
 * As onScroll repeats while the end is visible, onLoadMore can be called again for the same URL
 * unless changeIsLoad(false) is called.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class MyLoadMoreGridView extends GridView implements AbsListView.OnScrollListener, ILoadMoreHandler {
    private OnScrollListener mScrollListener;
    private int mTotalItemCount;
    private boolean isLoad = false;
    private String nextUrl = null;
    private ILoadMoreData iload;

    public MyLoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Uses super so the override below does not capture this view as the outside listener.
        super.setOnScrollListener(this);
        //底部拉长要求此属性
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
    }

    public MyLoadMoreGridView(Context context) {
        super(context);
        init();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener for forwarding instead of replacing this view's own.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != mScrollListener) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (null != mScrollListener) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        onLoad();
        Log.e("msg", "view...." + firstVisibleItem);
    }

    @Override
    public void onLoad() {
        if (iload != null && isLoad == true) {
            // mTotalItemCount comes from the latest onScroll; with 30 items this fires when
            // position 29 is visible.
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                iload.onLoadMore(nextUrl);
            }
        }
    }

    @Override
    public void changeIsLoad(boolean is) {
        isLoad = is;
    }

    public boolean isNextUrl() {
        // True when nextUrl is null or empty, i.e. when there is no next page.
        return TextUtils.isEmpty(nextUrl);
    }

    @Override
    public void setNextUrl(String next) {
        this.nextUrl = next;
        isLoad = !isNextUrl();
    }

    @Override
    public void setILoadMoreData(ILoadMoreData iload) {
        this.iload = iload;
    }

    public boolean isShowAll() {
        // Always true.
        return true;
    }

}
