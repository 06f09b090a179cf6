/*
 * Concrete play bar that spins with DefaultAnimation on each show and loads its cover from a URL
 * string.
 */
package com.mellalix.readsdk.ui.audio.playbar;

import android.content.Context;
import android.util.AttributeSet;

public class NormalPlayBarView extends BasePlayBarView {

    public NormalPlayBarView(Context context) {
        this(context, null);
    }

    public NormalPlayBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalPlayBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showViewAnim() {
        setPlayBarAnimation(new DefaultAnimation());
    }

    public void setCover(String url) {
        setPlayBarCover(new PlayBarCoverURL(url));
    }

    /**
     * The cover load starts before the bar is shown, but the image arrives later, so the bar can
     * appear before its cover.
     */
    public void showPlayBar(String url) {
        setPlayBarCover(new PlayBarCoverURL(url));
        showPlayBar();
    }
}
