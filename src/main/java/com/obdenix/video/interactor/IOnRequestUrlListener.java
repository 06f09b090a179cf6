package com.obdenix.video.interactor;

/**
 * IjkPlayerView asks its host for the play URL again (e.g. when the current one failed).
 */
public interface IOnRequestUrlListener {
    /**
     * Called from IjkPlayerView's error handling at most once, until the path changes.
     */
    void onRequestUrl();
}
