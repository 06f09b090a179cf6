package com.obdenix.epub.lectek.android.sfreader.animation;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Open/close-book animation: the detail screen names the cover view, the reader's openReader
 * grows that cover before the reader starts and shrinks it back when the reader closes.
 */
public class OpenBookAnimManagement {

    public interface AnimCallback {
        boolean onAnimEnd();
    }

    private static final long DURATION = 300;
    private static OpenBookAnimManagement instance;
    private WeakReference<View> coverView;

    public static synchronized OpenBookAnimManagement getInstance() {
        if (instance == null) {
            instance = new OpenBookAnimManagement();
        }
        return instance;
    }

    public void setOpenBookAnimVIew(View view) {
        coverView = view == null ? null : new WeakReference<>(view);
    }

    private View getView() {
        View view = coverView == null ? null : coverView.get();
        return view != null && view.isAttachedToWindow() ? view : null;
    }

    public void starOpenBookAnim(AnimCallback callback) {
        animateCover(1.5f, callback);
    }

    public void starCloseBookAnim(AnimCallback callback) {
        animateCover(1f, callback);
    }

    private void animateCover(float scale, AnimCallback callback) {
        View view = getView();
        Runnable end = () -> {
            if (callback != null) {
                callback.onAnimEnd();
            }
        };
        if (view == null) {
            end.run();
            return;
        }
        view.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).withEndAction(end).start();
    }

    public void stopBookAnim() {
        View view = getView();
        if (view != null) {
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
        coverView = null;
 * The open-book / close-book effect on the cover of the detail screen: opening grows the cover and
 * hands over to the reader at once (the callback starts it); closing shrinks the cover back.
 */
public class OpenBookAnimManagement {

    /** Run when the opening starts; returns whether the reader was started. */
    public interface AnimCallback {
        boolean onAnim();
    }

    private static final long DURATION = 300;
    private static OpenBookAnimManagement sInstance;

    private WeakReference<View> mCoverView = new WeakReference<>(null);
    private boolean mOpened;

    public static synchronized OpenBookAnimManagement getInstance() {
        if (sInstance == null) {
            sInstance = new OpenBookAnimManagement();
        }
        return sInstance;
    }

    public void setOpenBookAnimVIew(View coverView) {
        mCoverView = new WeakReference<>(coverView);
    }

    public void starOpenBookAnim(AnimCallback callback) {
        View cover = mCoverView.get();
        if (cover != null) {
            mOpened = true;
            cover.animate().scaleX(1.2f).scaleY(1.2f).setDuration(DURATION).start();
        }
        if (callback != null) {
            callback.onAnim();
        }
    }

    public void starCloseBookAnim(AnimCallback callback) {
        View cover = mCoverView.get();
        if (cover != null && mOpened) {
            mOpened = false;
            cover.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
        }
        if (callback != null) {
            callback.onAnim();
        }
    }

    public void stopBookAnim() {
        View cover = mCoverView.get();
        if (cover != null) {
            cover.animate().cancel();
        }
    }
}
