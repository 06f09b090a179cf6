package com.calvemex.common.base.mvp;

import io.reactivex.FlowableTransformer;

/**
 * View side of the MVP pair: a loading indicator and the end of the screen's life, which ends
 * the requests bound to it.
 */
public interface BaseView {

    /**
     * netWorkLoadingScheduler calls this on subscription and hideLoading when the stream ends.
     */
    void showLoading();

    void hideLoading();

    /**
     * Ends the stream when the view is destroyed, so no result reaches a screen that is gone.
     */
    <T> FlowableTransformer<T, T> bindLifecycle();
}
