/*
 * Play bar contract: plug in cover and animation strategies, then show or hide.
 */
package com.mellalix.readsdk.ui.audio.playbar;

public interface IPlayBarView {

    void setPlayBarCover(IPlayBarCover cover);

    void setPlayBarAnimation(IPlayBarAnimation anim);

    void showPlayBar();

    void hidePlayBar();

}
