/*
 * Forwards every loader call unchanged to one ImageLoaderImpV3 held in a field, so replacing the
 * backing implementation means changing only that field. loadImage and listener return the
 * delegate's own return value, which for ImageLoaderImpV3 is that instance. Chained calls after
 * loadImage therefore go straight to the delegate rather than through this wrapper.
 */
package com.lee.imagelib.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageLoaderImpl extends AbstractImageLoader {

    /**
     * Created together with the wrapper and shared by all its calls, so the request state set by
     * loadImage persists between calls.
     */
    AbstractImageLoader imageLoader = new ImageLoaderImpV3();

    @Override
    public AbstractImageLoader loadImage(Context context, String url) {
        return imageLoader.loadImage(context, url);
    }

    @Override
    public AbstractImageLoader loadImage(Context context, int drawableResid) {
        return imageLoader.loadImage(context, drawableResid);
    }

    @Override
    public AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions imageLoaderOptions) {
        return imageLoader.loadImage(context, url, imageLoaderOptions);
    }

    @Override
    public AbstractImageLoader loadImage(Context context, int drawableResid, ImageLoaderOptions imageLoaderOptions) {
        return imageLoader.loadImage(context, drawableResid, imageLoaderOptions);
    }

    @Override
    public <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener) {
        return imageLoader.listener(listener);
    }

    @Override
    public void into(ImageView target) {
        imageLoader.into(target);
    }

    @Override
    public  <T> void into(View target, AbstractImageLoaderTarget<T> loaderTarget) {
        imageLoader.into(target, loaderTarget);
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        imageLoader.clear(context, imageView);
    }
}
