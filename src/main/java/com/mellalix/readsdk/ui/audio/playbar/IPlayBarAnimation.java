/*
 * Strategy that attaches an animation to the given play bar.
 */
package com.mellalix.readsdk.ui.audio.playbar;

public interface IPlayBarAnimation {
    void setPlayBarAnim(BasePlayBarView view);
}
