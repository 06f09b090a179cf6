package com.obdenix.video.interactor;

/**
 * Buttons of IjkPlayerView's control bar, handled by the host screen.
 */
public interface OnPlayControlListener {
    /**
     * Called in landscape (full screen); clickCatalogWindow is called otherwise.
     */
    void clickCatalog();

    void clickCatalogWindow();

    void clickDownload();

    void clickShare();
}
