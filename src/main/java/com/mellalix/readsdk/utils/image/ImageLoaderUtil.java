/*
 * Shows remote images in ImageViews through a Universal Image Loader singleton, choosing display
 * options from ImageOptionsHelper and falling back to bundled placeholder drawables when the URL
 * is null or empty. init must run before any load method, since it configures the shared loader
 * with a 100 MB LRU memory cache and an unlimited disk cache. Some loaders first rewrite the URL
 * to request a server-sized variant, and audio logos bypass the loader, reading a local file or
 * fetching with OkHttp.
 */
package com.mellalix.readsdk.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.http.callback.BitmapCallback;
import com.mellalix.readsdk.http.utils.MD5Util;
import com.mellalix.readsdk.utils.SDcardUtil;
import com.obdenix.http.OkHttpUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.Random;

import okhttp3.Call;

public class ImageLoaderUtil {

    private static ImageLoader instance;

    /**
     * Configures the library's global singleton, so it must run once before any load call reaches
     * displayImage, which fails on an unconfigured loader.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new LruMemoryCache(100 * 1024 * 1024)) //100M
                .diskCache(new UnlimitedDiskCache(SDcardUtil.getImageDirFile()))
                .build();
        ImageLoader.getInstance().init(configuration);

    }

    /**
     * Caches the library singleton in the field; the object returned is the same one init
     * configured, so lazy creation adds no separate configuration.
     */
    public static synchronized ImageLoader getInstance() {
        // 单例懒汉
        if (instance == null) {
            instance = ImageLoader.getInstance();
        }
        return instance;
    }

    public static void loadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.img_res_default);
        } else {
            getInstance().displayImage(url, view, ImageOptionsHelper.optionDefaultCover());
        }
    }

    public static void loadAtlasImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.img_res_default);
        } else {
            getInstance().displayImage(url, view, ImageOptionsHelper.optionAtlasCover());
        }
    }

    /**
     * With no URL, nextInt(4) yields 0 to 3, so one of four book placeholders is picked at random
     * per call; otherwise the URL is rewritten to the requested size first.
     */
    public static void loadSizeImage(ImageView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            Random random = new Random();
            int r = random.nextInt(4); //在4以内随机
            if (r == 0) {
                view.setImageResource(R.mipmap.img_book_default1);
            } else if (r == 1) {
                view.setImageResource(R.mipmap.img_book_default2);
            } else if (r == 2) {
                view.setImageResource(R.mipmap.img_book_default3);
            } else if (r == 3) {
                view.setImageResource(R.mipmap.img_book_default4);
            }
        } else {
            url = getImageSizeUrl(url, width, height);
            getInstance().displayImage(url, view, ImageOptionsHelper.optionDefaultCover());
        }
    }

    public static void loadBannerSizeImage(ImageView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.banner_default_icon);
        } else {
            url = getImageSizeUrl(url, width, height);
            getInstance().displayImage(url, view, ImageOptionsHelper.optionBannerCover(R.mipmap.banner_default_icon));
        }
    }

    /**
     * 获取图片链接 （宽高）
     *
     * @param url
     * @param width
     * @param height
     * @return
     */
    private static String getImageSizeUrl(String url, int width, int height) {
        String result = url;
        // Rewrites only URLs on the library host and only when both sizes are positive; other URLs
        // pass through unchanged.
        if (url.startsWith("http://m.library.example") && width > 0 && height > 0) {
            result = new StringBuilder(url.substring(0, url.lastIndexOf(".")))
                    .append("_")
                    .append(Integer.toString(width))
                    .append("x")
                    .append(Integer.toString(height))
                    .append(url.substring(url.lastIndexOf(".")))
                    .toString();
        }
        return result;
    }

    public static void loadBannerImage(ImageView view, String url, int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            getInstance().displayImage(url, view, ImageOptionsHelper.optionBannerCover(defaultRes));
        }
    }

    /**
     * The cache file name is the MD5 digest of the URL plus .jpg in the image dir; a hit is
     * decoded synchronously, a miss downloads with OkHttp and sets the bitmap on success, while
     * failure leaves the view as it was.
     */
    public static void loadAudioLogoImage(final ImageView view, String url) {
        String imageUrl = SDcardUtil.getImageDir() + MD5Util.digest(url) + ".jpg";
        File file = new File(imageUrl);
        if (file.exists()) {
            Bitmap newbmp = BitmapFactory.decodeFile(imageUrl);
            view.setImageBitmap(newbmp);
        } else {
            OkHttpUtils.get().url(url).build().buildCall(new BitmapCallback() {
                @Override
                public void onFailure(Call call, Exception e, long imgId) {
                }

                @Override
                public void onResponse(Bitmap bitmap, long imgId) {
                    view.setImageBitmap(bitmap);
                }
            });
        }
    }

    public static void loadHeadImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.ic_personal_head_img);
        } else {
            getInstance().displayImage(url, view, ImageOptionsHelper.optionHeadImage());
        }
    }

    public static void loadCategoryImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.icon_category_default);
        } else {
            getInstance().displayImage(url, view, ImageOptionsHelper.optionCategoryImage());
        }
    }

    /**
     * Empty URLs get the recommend icon, but a loading or failed image shows icon_category_default
     * from the shared category options.
     */
    public static void loadColumnImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.icon_recommend_new);
        } else {
            getInstance().displayImage(url, view, ImageOptionsHelper.optionCategoryImage());
        }
    }

    public static String getImageForSize(String url, int sizeW, int sizeH) {
        if (!TextUtils.isEmpty(url) && sizeW != 0 && sizeH != 0) {
            if (url.indexOf("http://") == -1) {
                return url;
            }
            String size = "_" + sizeW + "x" + sizeH;
            String exception = "";
            String baseUrl = "";
            int expIndex = url.lastIndexOf(".");
            if (expIndex != -1) {
                exception = url.substring(expIndex);
                baseUrl = url.substring(0, expIndex);
            }
            return baseUrl + size + exception;
        }
        return url;
    }
}
