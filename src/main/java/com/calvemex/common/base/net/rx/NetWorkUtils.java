/*
 * Supplies reusable FlowableTransformers that a request stream applies with compose.
 * ioUiObservable only moves the subscription to the io scheduler and delivery to the main thread.
 * netWorkLoadingScheduler also drives the given BaseView's loading indicator over the stream's
 * life. The view is captured once, when the transformer is made, and is checked for null before
 * each use.
 */
package com.calvemex.common.base.net.rx;

import com.calvemex.common.base.mvp.BaseView;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for requests: the work runs on the io scheduler, the result arrives on the
 * main thread.
 */
public class NetWorkUtils {

    public static <T> FlowableTransformer<T, T> ioUiObservable() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * As ioUiObservable, and the view shows its loading indicator from the subscription until the
     * stream ends, fails or is cancelled.
     */
    public static <T> FlowableTransformer<T, T> netWorkLoadingScheduler(final BaseView view) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // The later subscribeOn(mainThread) sits nearer the subscriber, so subscription
                // starts on the main thread, where doOnSubscribe shows the indicator; the io
                // subscribeOn still decides where the upstream work runs.
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) {
                                if (view != null) {
                                    view.showLoading();
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            // doFinally runs once after completion, error or cancellation, so the
                            // indicator is hidden however the stream ends.
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.hideLoading();
                                }
                            }
                        });
            }
        };
    }
}
