package com.obdenix.epub.lectek.android.sfreader.animation;

import android.view.View;

import java.lang.ref.WeakReference;

/**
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
