/*
 * Supplies images for Html text in a TextView. Each image tag gets an empty placeholder drawable
 * at once, and the bitmap is fetched through ImageLoaderUtil. When loading completes, the bitmap
 * and its size are put into that placeholder, and the TextView's text is set again so the layout
 * picks up the new bounds.
 */
package com.mellalix.readsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.mellalix.readsdk.utils.image.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SubjectImageGetter implements Html.ImageGetter {
    private URLDrawable urlDrawable =null;

    private Context context;
    private TextView textView;
    public SubjectImageGetter(Context context,TextView textView){
        this.textView = textView;
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String soure) {
        urlDrawable = new URLDrawable();
        // each image keeps its own drawable, the field is replaced by later calls
        final URLDrawable drawable = urlDrawable;
        // Until this callback runs, the drawable keeps its default empty bounds, so the image
        // takes no space.
        ImageLoaderUtil.getInstance().loadImage(soure, new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                drawable.bitmap = loadedImage;
                drawable.setBounds(0, 0, loadedImage.getWidth(), loadedImage.getHeight());
                // 更新TextView
                textView.invalidate();
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }


    public class URLDrawable extends BitmapDrawable {
        public Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if(bitmap != null) {
                // Draws the loaded bitmap unscaled from the canvas origin with the drawable's
                // paint; before loading, nothing is drawn here.
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }

    }
}
