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
    }
}
