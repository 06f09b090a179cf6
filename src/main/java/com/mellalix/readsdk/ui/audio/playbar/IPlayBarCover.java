/*
 * Strategy that fills in the given play bar's cover image.
 */
package com.mellalix.readsdk.ui.audio.playbar;

public interface IPlayBarCover {
    void setPlayBarCover(BasePlayBarView view);
}
