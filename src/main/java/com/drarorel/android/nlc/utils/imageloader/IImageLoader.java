/*
 * Lists the image-loading calls that callers use, covering resource ids and URLs, with optional
 * placeholder and error drawables and Glide RequestListener callbacks, plus two cache-clearing
 * methods.
 */
package com.drarorel.android.nlc.utils.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;

public interface IImageLoader {

    void load(int resId, ImageView imageView);

    void load(String url, ImageView imageView, boolean crop);

    /**
     * Takes defaultRes before errorRes, the reverse of the other overloads, so two int arguments
     * in the wrong order compile silently.
     */
    void loadSize(String url, ImageView imageView, int defaultRes, int errorRes);

    void load(String url, ImageView imageView, int errorRes, int defaultRes);

    void load(String url, ImageView imageView, int errorRes, int defaultRes, RequestListener requestListener);

    void load(String url, ImageView imageView, RequestListener requestListener);

    void loadLogo(String url, ImageView imageView);

    void loadLogo(String url, ImageView imageView, RequestListener requestListener);

    void loadLogo(int resId, ImageView imageView);

    void loadLogo(String url, ImageView imageView, int errorRes, int defaultRes, RequestListener requestListener);

    void loadCrop(String url, ImageView imageView);

    void loadCrop(String url, ImageView imageView, int errorRes, int defaultRes);

    void loadCropSize(String url, ImageView imageView, int defaultRes);

    void clearMemory(Context context);

    /**
     * Unlike clearMemory, this also clears stored disk data.
     */
    void clear(Context context);

}
