package com.bratevel.newtoreader.view;

/**
 * The article page has finished loading.
 */
public interface ILoadPageFinished {
    void onLoadPageFinished(boolean isfinish);
}
