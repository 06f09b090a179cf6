package com.drarorel.android.nlc.yw.test;

import android.net.Uri;

import com.drarorel.android.nlc.utils.MD5Util;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

/**
 * Base of the Yuewen content-API client: the shared OkHttp client, the parameters every call sends,
 * the request sign and the GET url built from the parameters.
 */
public abstract class YW {

    protected OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * A new map of the parameters every call sends (app key and time in seconds), kept sorted by
     * name so the sign and the url list them in the same order.
     */
    protected Map<String, String> getCommentMap() {
        // A TreeMap keeps names sorted, so the url lists them in the same order as the sign.
        Map<String, String> params = new TreeMap<>();
        params.put("appkey", "YOUR_APP_KEY");
        // Unix time in seconds, not milliseconds.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /**
     * MD5 of every parameter as name=value in name order, followed by the secret.
     */
    protected String generateMd5Sign(Map<String, String> params, String secret) {
        StringBuilder source = new StringBuilder();
        // No separator between pairs: appkey=a and timestamp=1 give "appkey=atimestamp=1" before
        // the secret; values go in unencoded.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            source.append(entry.getKey()).append('=').append(entry.getValue());
        }
        source.append(secret);
        return MD5Util.getMD5Str(source.toString());
    }

    /**
     * The url with every parameter appended as an encoded query.
     */
    protected String getUrlByMap(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each name and value is encoded and added in the map's own order.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    abstract void begin();
}
