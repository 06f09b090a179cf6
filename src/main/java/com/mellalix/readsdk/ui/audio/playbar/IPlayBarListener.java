/*
 * Called when the user taps a shown play bar.
 */
package com.mellalix.readsdk.ui.audio.playbar;

public interface IPlayBarListener {
    void onClick();
}
