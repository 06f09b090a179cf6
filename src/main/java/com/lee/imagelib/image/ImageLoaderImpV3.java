/*
 * Adapts the loader contract to Glide. Each loadImage overload builds a Glide request for a URL or
 * resource id, applies the options in loadGlideOption and keeps the resulting builder in
 * requestBuilder. listener and both into methods then act on that stored builder, so loadImage
 * must come first on the same instance. clear needs none of the stored state.
 */
package com.lee.imagelib.image;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide 4 implementation. Each loadImage call replaces the pending request, so one instance should
 * carry only one request at a time.
 */
public class ImageLoaderImpV3 extends AbstractImageLoader {

    /**
     * Set by each loadImage call before the options are applied, because the circle transformation
     * is built from it.
     */
    private Context mContext;

    /**
     * Shared by loadImage, listener and into, and replaced by a clone at the end of
     * loadGlideOption.
     */
    RequestBuilder requestBuilder;

    @Override
    public AbstractImageLoader loadImage(Context context, String url) {
        // Delegates with default-built options so that both source types go through
        // loadGlideOption.
        return loadImage(context, url, new ImageLoaderOptions.Builder().build());
    }

    @Override
    public AbstractImageLoader loadImage(Context context, int drawableResid) {
        return loadImage(context, drawableResid, new ImageLoaderOptions.Builder().build());
    }

    @Override
    public AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions imageLoaderOptions) {
        this.mContext = context;
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(url);
        // Stored here first, but loadGlideOption then replaces it with a clone of the fully
        // configured builder.
        requestBuilder = drawableRequestBuilder;
        loadGlideOption(drawableRequestBuilder, imageLoaderOptions);

        return this;
    }

    @Override
    public AbstractImageLoader loadImage(Context context, int drawableResid, ImageLoaderOptions imageLoaderOptions) {
        this.mContext = context;
        // Boxed so that Glide treats the int as a resource id model.
        RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(Integer.valueOf(drawableResid));
        requestBuilder = drawableRequestBuilder;
        loadGlideOption(drawableRequestBuilder, imageLoaderOptions);

        return this;
    }

    private <R> void loadGlideOption(RequestBuilder<Drawable> drawableRequestBuilder, ImageLoaderOptions imageLoaderOptions) {
        // Options are applied in a fixed sequence: memory cache, placeholder, error drawable,
        // center crop, circle, disk cache strategy (NONE when skipping, otherwise DATA), a
        // thumbnail multiplier unless it equals 1.0f, then the size override.
        drawableRequestBuilder.skipMemoryCache(imageLoaderOptions.isSkipMemoryCache());
        //placeholder
        if (imageLoaderOptions.getHolderDrawableId() != -1) {
            // An id of -1 means unset. A set id takes precedence over a drawable, and with neither
            // set no placeholder is applied.
            drawableRequestBuilder.placeholder(imageLoaderOptions.getHolderDrawableId());
        } else if (imageLoaderOptions.getHolderDrawable() != null) {
            drawableRequestBuilder.placeholder(imageLoaderOptions.getHolderDrawable());
        }

        //error placeholder
        if (imageLoaderOptions.getErrorDrawableId() != -1) {
            // Same rule as the placeholder: a set id takes precedence over the error drawable.
            drawableRequestBuilder.error(imageLoaderOptions.getErrorDrawableId());
        } else if (imageLoaderOptions.getErrorDrawable() != null) {
            drawableRequestBuilder.error(imageLoaderOptions.getErrorDrawable());
        }

        //centercrop
        if (imageLoaderOptions.isCenterCrop()) {
            drawableRequestBuilder.centerCrop();
        }

        //circle
        if (imageLoaderOptions.isCircle()) {
            // The transformation receives mContext, which is why loadImage assigns it before
            // calling this method.
            drawableRequestBuilder.transform(new CircleTransformation(mContext));
        }

        //skip cache
        RequestBuilder<Drawable> requestBuilder = imageLoaderOptions.isSkipDiskCacheCache() ?
                drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE) : drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
        //thumbnail
        RequestBuilder<Drawable> builder = imageLoaderOptions.getThumbnail() != 1.0f ? requestBuilder.thumbnail(imageLoaderOptions.getThumbnail()) : requestBuilder;

        //override
        Point overridePoint = imageLoaderOptions.getOverridePoint();
        // The override needs both dimensions to be non-zero: (200, 200) forces 200x200, while
        // (200, 0) leaves sizing to Glide.
        RequestBuilder<Drawable> overrideBuilder = (overridePoint.x != 0 && overridePoint.y != 0) ? builder.override(overridePoint.x, overridePoint.y) : builder;

        // A clone is stored so that later listener and into calls work on a separate copy of the
        // configured builder.
        this.requestBuilder = overrideBuilder.clone();
    }

    @Override
    public <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> listener) {
        // Wraps the caller's listener and reduces the GlideException to its message, using "no
        // msg" when the exception is null.
        requestBuilder.listener(new RequestListener<R>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource) {
                String msg = (e == null ? "no msg" : e.getMessage());
                listener.onLoadFailed(msg, isFirstResource);
                // Returning false lets Glide go on to update the target, so the wrapped listener
                // only observes.
                return false;
            }

            @Override
            public boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource, boolean isFirstResource) {
                listener.onResourceReady(resource, isFirstResource);
                return false;
            }
        });

        return this;
    }

    @Override
    public void into(ImageView target) {
        // Starts the load into the view. It needs a prior loadImage, or requestBuilder is still
        // null.
        requestBuilder.into(target);
    }

    @Override
    public <T> void into(View target, AbstractImageLoaderTarget<T> loaderTarget) {
        // Bridges the ViewTarget lifecycle to the caller: start, failure and clear run the
        // ViewTarget behaviour first and then forward.
        requestBuilder.into(new ViewTarget<View, T>(target) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                loaderTarget.onLoadStarted();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                loaderTarget.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                // The resource is only forwarded, and nothing is set on the view here.
                loaderTarget.onResourceReady(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                loaderTarget.onLoadCleared(placeholder);
            }
        });
    }

    @Override
    public void clear(Context context, ImageView imageView) {
        // Gets a fresh Glide handle from the given context, so it cancels the view's request
        // without using this instance's state.
        Glide.with(context).clear(imageView);
    }
}
