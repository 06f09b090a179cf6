/*
 * Stacks a RecyclerView, a centred progress bar and a centred empty-content text in one
 * FrameLayout, and the show methods make exactly one of them visible. The layout manager and
 * adapter pass straight to the inner RecyclerView. getSwipeToLoadLayout returns the view itself,
 * so the refresh and load-more flag setters are called on this same object.
 */
package com.drarorel.android.nlc.view.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带加载中、空内容两种状态的 RecyclerView 容器。下拉刷新和上拉加载的开关由 getSwipeToLoadLayout() 设置。
 */
public class ZhRecyclerView extends FrameLayout {
    private final RecyclerView mRecyclerView;
    private final ProgressBar mLoadingView;
    private final TextView mEmptyView;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    public ZhRecyclerView(Context context) {
        this(context, null);
    }

    public ZhRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // Added first, so it is drawn beneath the loading and empty views.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = new TextView(context);
        mEmptyView.setText("暂无内容");
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts on the list, with the loading and empty views gone.
        showListView();
    }

    public ZhRecyclerView getSwipeToLoadLayout() {
        return this;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void showLoadingView() {
        show(mLoadingView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public void showListView() {
        show(mRecyclerView);
    }

    /**
     * Sets all three views on every call, so afterwards exactly one is VISIBLE and the other two
     * are GONE.
     */
    private void show(View view) {
        mRecyclerView.setVisibility(view == mRecyclerView ? VISIBLE : GONE);
        mLoadingView.setVisibility(view == mLoadingView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
    }
}
