/*
 * Builds a banner ImageView by inflating its layout with no parent, so the caller must attach it,
 * then asks ImageLoad to display the given URL in it.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.drarorel.android.nlc.R;

public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageLoad mImageLoad = ImageLoad.newInstance(context);
        mImageLoad.displayImage(url, imageView);
        return imageView;
    }
}
