/*
 * Turns the response body stream directly into a Bitmap; BitmapFactory returns null when the bytes
 * cannot be decoded.
 */
package com.mellalix.readsdk.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdenix.http.callback.Callback;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, long requestId) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
