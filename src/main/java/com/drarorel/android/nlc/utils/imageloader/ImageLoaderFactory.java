/*
 * Static entry points that create a GlideImageLoader from whichever Android host the caller has.
 */
package com.drarorel.android.nlc.utils.imageloader;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ImageLoaderFactory {

    /**
     * Java picks the overload from the argument's static type, so a FragmentActivity held in a
     * Context variable comes here and goes through the Context constructor's checks.
     */
    public static GlideImageLoader builder(Context context) {
        return new GlideImageLoader(context);
    }

    public static GlideImageLoader builder(Activity activity) {
        return new GlideImageLoader(activity);
    }

    public static GlideImageLoader builder(FragmentActivity activity) {
        return new GlideImageLoader(activity);
    }

    public static GlideImageLoader builder(Fragment fragment) {
        return new GlideImageLoader(fragment);
    }

}
