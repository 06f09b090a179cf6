/*
 * Declares the fluent image-loading contract: a loadImage overload chooses a URL or resource
 * source plus options and returns a loader, listener optionally attaches callbacks, and an into
 * method starts delivery. clear releases a view's load.
 */
package com.lee.imagelib.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(Context context, String url);

    public abstract AbstractImageLoader loadImage(Context context, int drawableResid);

    public abstract AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions imageLoaderOptions);

    public abstract AbstractImageLoader loadImage(Context context, int drawableResid, ImageLoaderOptions imageLoaderOptions);

    public abstract <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener);

    public abstract void into(ImageView target);

    /**
     * Delivers the result to any view through the callbacks of loaderTarget instead of setting an
     * ImageView drawable.
     */
    public abstract <T> void into(View target, AbstractImageLoaderTarget<T> loaderTarget);

    public abstract void clear(Context context, ImageView imageView);
}
