package com.lee.imagelib.image;

/**
 * Told how a load ended: the resource, or the failure's message.
 */
public interface ImageLoaderRequestListener<R> {

    /**
     * A failure arrives as message text only, with no exception object.
     */
    void onLoadFailed(String msg, boolean isFirstResource);

    void onResourceReady(R resource, boolean isFirstResource);
}
