/*
 * Wraps a focusable PopupWindow around a FrameLayout container whose key events go first to the
 * subclass's dispatchKeyEvent. The content is built on the first show and kept for later shows.
 * onPreShow runs before every show, and the popup's dismiss listener calls onDismiss.
 */
package com.obdenix.epub.lectek.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-window popup over a parent view: the subclass builds its content once in
 * onCreateContentView, is told before it shows (onPreShow) and after it closes (onDismiss), and
 * sees the key events that reach the popup (dispatchKeyEvent).
 */
public abstract class BasePopupWindow {

    private final View mParent;
    private final PopupWindow mPopupWindow;
    private final FrameLayout mContainer;
    /**
     * The flag is set before onCreateContentView runs, so the content is created at most once,
     * even when that method returns null.
     */
    private boolean mContentCreated;

    public BasePopupWindow(View parent, int width, int height) {
        mParent = parent;
        mContainer = new FrameLayout(parent.getContext()) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // If the popup's handler returns true the key is consumed; otherwise the normal
                // FrameLayout dispatch runs.
                return BasePopupWindow.this.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
            }
        };
        // The last argument makes the popup focusable, which lets it receive key events such as
        // BACK.
        mPopupWindow = new PopupWindow(mContainer, width, height, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(this::onDismiss);
    }

    protected abstract View onCreateContentView();

    protected void onPreShow() {
    }

    protected void onDismiss() {
    }

    /** Key events of the popup: BACK closes it. */
    protected boolean dispatchKeyEvent(KeyEvent event) {
        // The popup closes only on the key release, so one BACK tap closes it once; the press
        // itself returns false and goes on to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    public void showAtLocation() {
        // Shows the popup over its own parent with no gravity and zero offsets.
        showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!mContentCreated) {
            mContentCreated = true;
            View content = onCreateContentView();
            if (content != null) {
                mContainer.addView(content);
            }
        }
        // Runs on every show, after the content exists, so a subclass can refresh the content
        // before it appears.
        onPreShow();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public Context getContext() {
        return mParent.getContext();
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }
}
