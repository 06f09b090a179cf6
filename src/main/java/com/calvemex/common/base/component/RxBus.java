package com.calvemex.common.base.component;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Process-wide event bus: post an object, and every subscriber to its class receives it.
 */
public class RxBus {

    private final FlowableProcessor<Object> mBus;

    private RxBus() {
        // Serialized so that post may be called from any thread.
        mBus = PublishProcessor.create().toSerialized();
    }

    private static class Holder {
        /**
         * The holder class loads on the first getDefault(), which creates the bus once and
         * thread-safely.
         */
        private static final RxBus BUS = new RxBus();
    }

    public static RxBus getDefault() {
        return Holder.BUS;
    }

    public void post(Object event) {
        // Nothing is replayed: an event posted before a subscription exists is lost to it.
        mBus.onNext(event);
    }

    /**
     * Events of the given class posted from now on.
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // Events queue without bound while a subscriber, such as one on the main thread, falls
        // behind.
        return mBus.ofType(eventType).onBackpressureBuffer();
    }

    /**
     * Delivers the events of the given class to the consumer on the main thread; an error thrown
     * by the consumer is logged and does not end the subscription.
     */
    public <T> Disposable toDefaultFlowable(Class<T> eventType, final Consumer<T> consumer) {
        return toFlowable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        // An exception escaping accept would cancel this subscription.
                        try {
                            consumer.accept(t);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
