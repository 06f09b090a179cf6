package com.calvemex.common.base.mvp;

import android.content.Context;

import com.calvemex.mvp.IPresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: holds the view and the subscriptions that end with the presenter.
 */
public class BasePresenter<V extends BaseView> implements IPresenter {

    protected V mView;
    protected Context mContext;
    private CompositeDisposable mCompositeDisposable;

    public BasePresenter(V view) {
        this.mView = view;
        registerEvents();
    }

    /**
     * Called once, by the constructor: subscribe to bus events here with addSubscribe. It runs
     * before the subclass's fields are set.
     */
    protected void registerEvents() {
    }

    protected void addSubscribe(Disposable disposable) {
        // Created on the first use, so a presenter without subscriptions never builds one.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Called by the screen when it is destroyed: ends every subscription and drops the view.
     */
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            // clear() disposes the current subscriptions but leaves the container usable for later
            // addSubscribe calls.
            mCompositeDisposable.clear();
        }
        // Any call after this finds mView null.
        mView = null;
    }
}
