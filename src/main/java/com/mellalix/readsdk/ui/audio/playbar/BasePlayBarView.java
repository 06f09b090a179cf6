/*
 * Shows a semi-transparent, clickable bar holding a cover image and text, and switches it between
 * shown and hidden. Cover loading and animation are plugged in as strategy objects: an
 * IPlayBarCover or IPlayBarAnimation is passed this view and changes it. The isShowing flag makes
 * repeated showPlayBar or hidePlayBar calls do nothing. Each real show calls the subclass's
 * showViewAnim first, but only while isShowAnim is true.
 */
package com.mellalix.readsdk.ui.audio.playbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellalix.readsdk.R;

abstract class BasePlayBarView extends FrameLayout implements IPlayBarView {

    protected View rootView;
    protected ImageView ivCover;
    protected TextView tvText;
    protected Context mContext;
    protected boolean isShowAnim = true;
    protected boolean isShowing;
    protected IPlayBarListener mListener;

    public BasePlayBarView(Context context) {
        this(context, null);
    }

    public BasePlayBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePlayBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // The inflated layout becomes the only child and starts GONE, so nothing appears until
        // showPlayBar runs.
        rootView = inflate(context, R.layout.play_bar_view, null);
        ivCover = rootView.findViewById(R.id.play_bar_cover);
        tvText = rootView.findViewById(R.id.play_bar_text);

        addView(rootView);
        rootView.setVisibility(GONE);
        // A tap reaches mListener only when a listener has been set; with none, taps are ignored.
        rootView.setOnClickListener((v) -> {
            if (mListener == null) {
                return;
            }
            mListener.onClick();
        });
        rootView.setAlpha(0.45f);
    }

    public void setListener(IPlayBarListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling is copied to the inflated child, because the click listener sits on that child
        // and not on this frame.
        rootView.setEnabled(enabled);
    }

    @Override
    public void setPlayBarCover(IPlayBarCover cover) {
        cover.setPlayBarCover(this);
    }

    @Override
    public void setPlayBarAnimation(IPlayBarAnimation anim) {
        anim.setPlayBarAnim(this);
    }

    @Override
    public void showPlayBar() {
        if (isShowing) {
            return;
        }

        isShowing = true;

        if (isShowAnim) {
            showViewAnim();
        }
        rootView.setVisibility(VISIBLE);
    }

    @Override
    public void hidePlayBar() {
        if (!isShowing) {
            return;
        }

        isShowing = false;

        rootView.setVisibility(GONE);
    }

    public abstract void showViewAnim();

    public boolean isShowAnim() {
        return isShowAnim;
    }

    public void setShowAnim(boolean showAnim) {
        isShowAnim = showAnim;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * This writes the flag without changing visibility, so showPlayBar or hidePlayBar afterwards
     * may return early without touching the view.
     */
    public void setShowing(boolean showing) {
        isShowing = showing;
    }
}
