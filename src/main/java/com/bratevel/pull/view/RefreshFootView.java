/*
 * A footer that handles offset callbacks only by moving itself vertically; it always reports
 * STATE_NORMAL and ignores state and animation calls.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RefreshFootView extends LinearLayout implements
        PullToRefreshView.OnViewOffset {

    /**
     * view is the footer itself, moved by setViewTranslationY and onOffset.
     */
    private View view = this;
    private TextView text;
    private ProgressBar pbar;
    private int offY = 0;

    public RefreshFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshFootView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Stores the base translation that onOffset adjusts later.
     */
    public void setViewTranslationY(int offY) {
        this.offY = offY;
        view.setTranslationY(offY);
    }


    @Override
    public int getState() {
        return STATE_NORMAL;
    }

    @Override
    public void onOffset(int offY, int currTop, int headHeight) {
        // Shifts up by four fifths of the content top using integer division: a base of 0 with
        // currTop 52 gives 0 - 10*4 = -40.
        this.view.setTranslationY(this.offY - ((currTop / 5) * 4));
    }

    @Override
    public void changeState(int state) {
    }

    @Override
    public void doAnim(boolean isOpen) {
    }
}
