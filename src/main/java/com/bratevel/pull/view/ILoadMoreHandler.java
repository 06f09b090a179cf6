package com.bratevel.pull.view;

/**
 * A list inside PullToRefreshView that can ask for its next page: it keeps the next page's url,
 * whether a load may start, and the ILoadMoreData to call from onLoad().
 */
public interface ILoadMoreHandler {

    void onLoad();

    /**
     * Passing false stops onLoad from starting a load.
     */
    void changeIsLoad(boolean isLoad);

    void setNextUrl(String nextUrl);

    void setILoadMoreData(ILoadMoreData iload);
}
