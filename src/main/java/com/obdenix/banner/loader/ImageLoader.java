package com.obdenix.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads one banner image into its page; the screens that show a {@link com.obdenix.banner.Banner}
 * supply it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
