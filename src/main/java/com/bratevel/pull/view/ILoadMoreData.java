package com.bratevel.pull.view;

/**
 * Receives the "load the next page" request of a list that reached its end; PullToRefreshView
 * implements it and hands it to its ILoadMoreHandler child.
 */
public interface ILoadMoreData {

    /**
     * nextUrl is the url the handler keeps through setNextUrl.
     */
    void onLoadMore(String nextUrl);
}
