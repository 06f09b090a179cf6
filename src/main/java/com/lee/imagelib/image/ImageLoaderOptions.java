/*
 * An immutable set of load options copied from a Builder and read through getters. The Builder
 * starts with no drawable ids (-1), a thumbnail of 1.0, an override point of 0,0 and every flag
 * false. Of these defaults, only the placeholder drawable and the circle flag have Builder
 * setters.
 */
package com.lee.imagelib.image;

import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * Options of one image load, made with the Builder. A drawable id of -1 means none; a thumbnail
 * of 1.0 means no thumbnail; an override point of 0,0 keeps the view's size.
 */
public class ImageLoaderOptions {

    private final int holderDrawableId;
    private final Drawable holderDrawable;
    private final int errorDrawableId;
    private final Drawable errorDrawable;
    private final boolean centerCrop;
    private final boolean circle;
    private final boolean skipMemoryCache;
    private final boolean skipDiskCache;
    private final float thumbnail;
    private final Point overridePoint;

    /**
     * Copies every field once, so later builder calls leave an already built object unchanged. The
     * override Point is the same object, not a copy.
     */
    private ImageLoaderOptions(Builder builder) {
        holderDrawableId = builder.holderDrawableId;
        holderDrawable = builder.holderDrawable;
        errorDrawableId = builder.errorDrawableId;
        errorDrawable = builder.errorDrawable;
        centerCrop = builder.centerCrop;
        circle = builder.circle;
        skipMemoryCache = builder.skipMemoryCache;
        skipDiskCache = builder.skipDiskCache;
        thumbnail = builder.thumbnail;
        overridePoint = builder.overridePoint;
    }

    public int getHolderDrawableId() {
        return holderDrawableId;
    }

    public Drawable getHolderDrawable() {
        return holderDrawable;
    }

    public int getErrorDrawableId() {
        return errorDrawableId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Returns skipDiskCache, which the Builder leaves false.
     */
    public boolean isSkipDiskCacheCache() {
        return skipDiskCache;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public Point getOverridePoint() {
        return overridePoint;
    }

    public static class Builder {
        /**
         * -1 marks no resource id; the drawable fields beside it stay null until set.
         */
        private int holderDrawableId = -1;
        private Drawable holderDrawable;
        private int errorDrawableId = -1;
        private Drawable errorDrawable;
        private boolean centerCrop;
        private boolean circle;
        private boolean skipMemoryCache;
        private boolean skipDiskCache;
        private float thumbnail = 1.0f;
        /**
         * Each Builder makes its own Point, so separate builders never share one.
         */
        private Point overridePoint = new Point(0, 0);

        public Builder placeholder(Drawable drawable) {
            // Sets only the drawable; holderDrawableId stays -1.
            holderDrawable = drawable;
            return this;
        }

        public Builder circle() {
            circle = true;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new options object from the builder's
         * current values.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
