/*
 * Wraps Glide behind IImageLoader so callers load images without touching Glide directly. Each
 * constructor picks one RequestManager, bound to the given Activity, FragmentActivity, Fragment or
 * Context, or to the application context when that argument is null. Every load method then builds
 * a request from that shared manager and delivers the result into the ImageView. Placeholder,
 * error drawable and RequestListener are attached only in the overloads that chain them. The cache
 * methods go through Glide.get(context) rather than the stored manager.
 */
package com.drarorel.android.nlc.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;

public class GlideImageLoader implements IImageLoader {

    /**
     * Assigned once by whichever constructor runs. Glide pauses and cancels requests with the
     * lifecycle of the Activity or Fragment it is bound to, while an application-context manager
     * lives as long as the process.
     */
    private RequestManager manager;

    /**
     * Leaves manager unset and is reachable only inside this class, so working instances come from
     * the other constructors.
     */
    private GlideImageLoader() {

    }

    /**
     * A null context falls back to the application context instead of failing inside Glide.with.
     */
    GlideImageLoader(Context context) {
        if (context == null) {
            manager = Glide.with(CountryLibraryApplication.getContext());
            return;
        }

        // Glide.with binds to the Activity's lifecycle when given one, and it throws for a
        // destroyed Activity, so an Activity passed as a plain Context gets the same liveness
        // check as the typed overloads.
        if (context instanceof Activity) {
            if (isActDestroy((Activity) context)) {
                manager = Glide.with(CountryLibraryApplication.getContext());
                return;
            }
        }
        manager = Glide.with(context);
    }

    GlideImageLoader(FragmentActivity activity) {
        if (activity == null || isActDestroy(activity)) {
            manager = Glide.with(CountryLibraryApplication.getContext());
        } else {
            manager = Glide.with(activity);
        }
    }

    GlideImageLoader(Activity activity) {
        if (activity == null || isActDestroy(activity)) {
            manager = Glide.with(CountryLibraryApplication.getContext());
        } else {
            manager = Glide.with(activity);
        }
    }

    /**
     * Unlike the Activity overloads there is no liveness check here; Glide.with throws if a
     * non-null fragment is not attached.
     */
    GlideImageLoader(Fragment fragment) {
        if (fragment == null) {
            manager = Glide.with(CountryLibraryApplication.getContext());
        } else {
            manager = Glide.with(fragment);
        }
    }

    @Override
    public void load(int resId, ImageView view) {
        manager.load(resId).into(view);
    }

    @Override
    public void load(String url, ImageView view, boolean crop) {
        manager.load(url)
                .centerCrop()
                .into(view);
    }

    @Override
    public void loadSize(String url, ImageView view, int defaultRes, int errorRes) {
        manager.load(url).into(view);
    }

    @Override
    public void load(String url, ImageView view, int errorRes, int defaultRes) {
        // The placeholder shows while the request runs and the error drawable replaces it if
        // loading fails.
        manager.load(url)
                .placeholder(defaultRes)
                .error(errorRes)
                .into(view);
    }

    @Override
    public void load(String url, ImageView view, int errorRes, int defaultRes, RequestListener requestListener) {
        // Glide calls the listener before the view is updated; if its callback returns true, Glide
        // leaves the view untouched.
        manager.load(url)
                .placeholder(defaultRes)
                .error(errorRes)
                .listener(requestListener)
                .into(view);
    }

    @Override
    public void load(String url, ImageView view, RequestListener requestListener) {
        manager.load(url)
                .listener(requestListener)
                .into(view);
    }

    @Override
    public void loadLogo(String url, ImageView view) {
        manager.load(url).into(view);
    }

    @Override
    public void loadLogo(String url, ImageView view, RequestListener requestListener) {
        manager.load(url)
                .listener(requestListener)
                .into(view);
    }

    @Override
    public void loadLogo(int resId, ImageView view) {
        manager.load(resId).into(view);
    }

    @Override
    public void loadLogo(String url, ImageView view, int errorRes, int defaultRes, RequestListener requestListener) {
        manager.load(url)
                .placeholder(defaultRes)
                .error(errorRes)
                .listener(requestListener)
                .into(view);
    }

    @Override
    public void loadCrop(String url, ImageView view) {
        manager.load(url).into(view);
    }

    @Override
    public void loadCrop(String url, ImageView view, int errorRes, int defaultRes) {
        manager.load(url)
                .placeholder(defaultRes)
                .error(errorRes)
                .into(view);
    }

    @Override
    public void loadCropSize(String url, ImageView view, int defaultRes) {
        manager.load(url)
                .into(view);
    }

    /**
     * Glide requires clearMemory to be called on the main thread.
     */
    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Memory is cleared on the calling thread, which Glide requires to be the main thread, while
     * clearDiskCache must run off the main thread, so it gets its own thread and may finish after
     * this method returns.
     */
    @Override
    public void clear(Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    // Always reports the activity as alive.
    private boolean isActDestroy(Activity activity) {
        return false;
    }

    private static class Constant {
        private static int LOGO_ERROR_IMAGE_RES = R.drawable.login_after1;
        private static int LOGO_Loading_IMAGE_RES = R.drawable.login_after1;
        private static int DEFAULT_LOADING_IMAGE_RES = R.drawable.ic_loading;
        private static int DEFAULT_ERROR_IMAGE_RES = R.drawable.ic_fail;
    }
}
