/*
 * Factories for Universal Image Loader display options, each building a new object per call. All
 * of them decode with power-of-two subsampling into RGB_565 bitmaps and cache on disk; they differ
 * in the placeholder shown for an empty URI, a failure and during loading, and only
 * optionAtlasCover also caches decoded bitmaps in memory.
 */
package com.mellalix.readsdk.utils.image;

import android.graphics.Bitmap;

import com.mellalix.readsdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageOptionsHelper {

    /**
     * Memory caching here lets atlas images redisplay from the 100 MB LRU set up in
     * ImageLoaderUtil.init; the other option sets leave the library's default of no memory
     * caching.
     */
    public static DisplayImageOptions optionAtlasCover() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片的解码类型
                // Set to RGB_565 to save memory
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.img_res_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.img_res_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.img_res_default) //设置图片在下载期间显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * Used by loadImage and loadSizeImage; loadSizeImage never passes an empty URL here, since it
     * handles that case with its random book placeholders.
     */
    public static DisplayImageOptions optionDefaultCover() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片的解码类型
                // Set to RGB_565 to save memory
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.img_res_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.img_res_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.img_res_default) //设置图片在下载期间显示的图片
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * One resource serves all three placeholder slots; loadBannerSizeImage passes
     * banner_default_icon, loadBannerImage passes its caller's resource.
     */
    public static DisplayImageOptions optionBannerCover(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片的解码类型
                // Set to RGB_565 to save memory
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(defaultImage) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImage) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(defaultImage) //设置图片在下载期间显示的图片
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * ImageLoaderUtil.loadAudioLogoImage does not go through these options; it sets decoded or
     * downloaded bitmaps on the view directly.
     */
    public static DisplayImageOptions optionAudioLogo() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片的解码类型
                // Set to RGB_565 to save memory
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.ic_audio_play_cover_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_audio_play_cover_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.ic_audio_play_cover_default) //设置图片在下载期间显示的图片
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * Placeholders are the audio cover image, whereas loadHeadImage sets ic_personal_head_img for
     * an empty URL, so the two paths show different defaults.
     */
    public static DisplayImageOptions optionHeadImage() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片的解码类型
                // Set to RGB_565 to save memory
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.ic_audio_play_cover_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_audio_play_cover_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.ic_audio_play_cover_default) //设置图片在下载期间显示的图片
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }

    /**
     * Shared by loadCategoryImage and loadColumnImage, so both show icon_category_default while
     * loading or after a failure.
     */
    public static DisplayImageOptions optionCategoryImage() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置图片的解码类型
                // Set to RGB_565 to save memory
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.mipmap.icon_category_default) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.icon_category_default) // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnLoading(R.mipmap.icon_category_default) //设置图片在下载期间显示的图片
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
    }
}
