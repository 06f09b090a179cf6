/*
 * Implements the comment tip listener with callbacks that show nothing, so text selection can run
 * without a comment tip popup.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.text;

import android.app.Activity;
import android.view.View;

/**
 * Comment tip listener that shows no tip view; every callback does nothing.
 */
public class CommentTipControlView implements AbsTextSelectHandler.ICommentTipListener {

    /**
     * Stores the reading view and host activity; none of the callbacks below read them.
     */
    public CommentTipControlView(View readView, Activity activity) {
        this.mReadView = readView;
        this.mActivity = activity;
    }

    private View mReadView;
    private Activity mActivity;

    @Override
    public void onInit(float x, float y, AbsTextSelectHandler basehandler) {
    }

    @Override
    public void onOpenTipView(float x, float y, String text, AbsTextSelectHandler basehandler) {
    }

    @Override
    public void onCloseTipView(AbsTextSelectHandler basehandler) {
    }

    @Override
    public boolean isOpened() {
        // Reports false because no tip view is ever opened.
        return false;
    }
}
