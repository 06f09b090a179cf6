package com.obdenix.epub.lectek.android.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** A cancellable task run on a shared pool of worker threads: subclasses give run(), callers start() it. */
public abstract class TerminableThreadPool implements ITerminableThread, Runnable {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    private volatile boolean mCancel;
    private Future<?> mFuture;

    @Override
    public synchronized void start() {
        mFuture = POOL.submit(this);
    }

    @Override
    public synchronized void cancel() {
        mCancel = true;
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }

    @Override
    public boolean isCancel() {
        return mCancel;
    }
}
