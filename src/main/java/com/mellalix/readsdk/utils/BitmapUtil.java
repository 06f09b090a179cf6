/*
 * Supplies a bitmap for an image URL through a listener. It reads a cached file when one exists
 * and downloads the image otherwise. An empty URL and a failed download both yield the bundled
 * default image instead of a network bitmap.
 */
package com.mellalix.readsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.http.callback.BitmapCallback;
import com.mellalix.readsdk.http.utils.MD5Util;
import com.obdenix.http.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

public class BitmapUtil {

    public interface IBitmapListener {
        void getBitmap(Bitmap bitmap);
    }

    public static void getBitmapWithUrl(final Context context, String imgUrl, final IBitmapListener listener) {
        if (TextUtils.isEmpty(imgUrl)) {
            listener.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_res_default));
            return;
        }
        // The cache file name is the digest of the URL plus .jpg inside the image directory, so
        // the same URL always maps to the same file.
        String fileName = SDcardUtil.getImageDir() + "/" + MD5Util.digest(imgUrl) + ".jpg";
        if (new File(fileName).exists()) {
            // On a cache hit, and for an empty URL, the listener runs on the caller's thread
            // before this method returns.
            listener.getBitmap(BitmapFactory.decodeFile(fileName));
        } else {
            // On a cache miss the listener is called later, from the request callback, rather than
            // before this method returns.
            OkHttpUtils.get()
                    .url(imgUrl)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onFailure(Call call, Exception e, long id) {
                            listener.getBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_res_default));
                        }

                        @Override
                        public void onResponse(Bitmap bitmap, long id) {
                            listener.getBitmap(bitmap);
                        }
                    });
        }
    }

}
