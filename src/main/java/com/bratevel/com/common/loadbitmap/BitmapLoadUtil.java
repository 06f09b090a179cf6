package com.bratevel.com.common.loadbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pictures of the magazine SDK's screens, loaded and cached (memory and the SDK's image folder) by
 * Universal-Image-Loader.
 */
public class BitmapLoadUtil {

    private static DisplayImageOptions options;

    /** Sets the loader up once: disk cache in folder, defaultImage while loading or on failure. */
    public static void needInit(Context context, String folder, int defaultImage) {
        // The loader is a process-wide singleton. Once it is set up, later calls change nothing,
        // and options is assigned only on the call that sets it up.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        File dir = new File(folder);
        dir.mkdirs();
        options = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage).showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true).build();
        // This disk cache has no size limit.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).diskCache(new UnlimitedDiskCache(dir))
                .defaultDisplayImageOptions(options).build());
    }

    public static void display(ImageView view, String url) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }

    /** The picture loaded now (on this thread), or null. */
    public static Bitmap getBitmap(Context context, String url, DisplayImageOptions displayOptions) {
        // Loads on the calling thread and blocks until done, so keep it off the main thread. A
        // null displayOptions falls back to the shared options.
        return ImageLoader.getInstance().loadImageSync(url, displayOptions == null ? options : displayOptions);
    }

    public static Bitmap getBitmapByFilePath(String path) {
        // Empty paths, folders and missing files give null without decoding.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /** The cached file of url's picture, or null when it is not cached. */
    public static String getBitmapLocalPath(Context context, String url) {
        // Looks only in the disk cache, with url as the key.
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        return file == null ? null : file.getPath();
    }

    /** Saves url's picture as path; returns path, or null when it could not be fetched. */
    public static String downLoadImagefromUrl(String url, String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 15 s between reads.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status but 200 gives null before any file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            File file = new File(path);
            // Missing parent folders are created; a path with no parent folder ends in the catch
            // below and gives null.
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return path;
        } catch (Exception e) {
            // Any failure gives null.
            e.printStackTrace();
            return null;
        }
    }

    /** Holds loading back while a list is flung. */
    public static PauseOnScrollListener getPauseOnScrollListener(AbsListView listView) {
        // Pauses loading while the list is flung, but not during an ordinary scroll (pauseOnScroll
        // false, pauseOnFling true).
        return new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
    }

    /** Shows url's picture, blurred, as view's background. */
    public static void setBackgroundToBlur(final View view, String url) {
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loaded) {
                if (loaded == null) {
                    return;
                }
                // Shrinking to a few pixels and stretching back smooths the picture into a blur.
                Bitmap small = Bitmap.createScaledBitmap(loaded, Math.max(1, loaded.getWidth() / 16), Math.max(1, loaded.getHeight() / 16), true);
                // At 1/16 scale a 1600×900 picture becomes 100×56 and is then stretched back to
                // 1600×900. Math.max keeps a side under 16 pixels from shrinking to 0.
                Bitmap blurred = Bitmap.createScaledBitmap(small, loaded.getWidth(), loaded.getHeight(), true);
                view.setBackground(new BitmapDrawable(view.getResources(), blurred));
            }

            // A failed load leaves the background as it was.
            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
            }
        });
    }
}
