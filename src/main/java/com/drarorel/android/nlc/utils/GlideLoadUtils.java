package com.drarorel.android.nlc.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.graphics.drawable.Drawable;

/**
 * Loads an image url with Glide, skipping screens that are already closing.
 */
public class GlideLoadUtils {
    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    /** Loads the url into the view; defaultRes (0 for none) shows while it loads and on failure. */
    public void glideLoad(Activity activity, String url, ImageView imageView, int defaultRes) {
        // Glide.with refuses a destroyed activity, so closing screens are skipped. The request is
        // tied to the activity's lifecycle.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // ALL keeps both the downloaded data and the decoded image on disk.
        RequestBuilder<Drawable> request = Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL);
        // 0 is never a valid resource id, so it means no placeholder.
        if (defaultRes != 0) {
            request = request.placeholder(defaultRes).error(defaultRes);
        }
        request.into(imageView);
    }
}
