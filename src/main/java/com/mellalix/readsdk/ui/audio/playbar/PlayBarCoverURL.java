/*
 * Loads a cover bitmap from a URL with BitmapUtil and places it in the bar's cover image.
 */
package com.mellalix.readsdk.ui.audio.playbar;

import com.mellalix.readsdk.utils.BitmapUtil;

public class PlayBarCoverURL implements IPlayBarCover {

    private String mUrl = "";

    public PlayBarCoverURL(String url) {
        // An empty string leaves mUrl at its "" default; any other value, null included, is stored
        // as given.
        if ("".equals(url)) {
            return;
        }

        mUrl = url;
    }

    @Override
    public void setPlayBarCover(BasePlayBarView view) {
        BitmapUtil.getBitmapWithUrl(view.getContext(), mUrl, (bitmap) -> {
            if (bitmap == null) {
                return;
            }
            // A null bitmap keeps the current cover; otherwise post runs the update on the view's
            // UI thread.
            view.post(() -> view.ivCover.setImageBitmap(bitmap));
        });
    }
}
