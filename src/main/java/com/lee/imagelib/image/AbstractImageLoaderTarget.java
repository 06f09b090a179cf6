package com.lee.imagelib.image;

import android.graphics.drawable.Drawable;

/**
 * Receives a load into a view that is no ImageView: the loaded resource and the load's states.
 */
public abstract class AbstractImageLoaderTarget<T> {

    public void onLoadStarted() {
    }

    public void onLoadFailed(Drawable errorDrawable) {
    }

    /**
     * The only required callback; the others do nothing unless overridden.
     */
    public abstract void onResourceReady(T resource);

    public void onLoadCleared(Drawable placeholder) {
    }
}
