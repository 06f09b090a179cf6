/*
 * Sends HTTP requests through one of two OkHttp clients and hands each outcome to a
 * MyOkHttpCallBack as a string on the main thread. Plain get/post and the token overloads use the
 * bare client, while getToo, posttoo and the media-source searches go through the client that
 * carries AuthInterceptor. Every path ends in enqueue, which reads the response on OkHttp's worker
 * thread, and deliver then posts onSucc or onFail to the main looper. Both clients are configured
 * once in the private constructor, and callers reach them only through the lazily created
 * singleton.
 */
package com.drarorel.android.nlc.okhttp;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.http.ServerURL;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求工具（OkHttp）：结果以字符串在主线程回调。
 * get/post 直接请求；getToo/posttoo 经 AuthInterceptor 带上公共参数和用户 token。
 */
public class OkHttpUtil {

    /**
     * Every POST body built here uses this type, and RequestBody.create encodes the JSON string
     * with its utf-8 charset.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Passed to onFail when the connection fails or the body cannot be read; HTTP error statuses
     * report their code and message instead.
     */
    public static final String NET_ERROR = "网络连接失败，请稍后重试";

    /**
     * Created on the first getInstance call; both clients and the handler live as long as it does.
     */
    private static OkHttpUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Identical to client except for the AuthInterceptor added in the constructor.
     */
    private final OkHttpClient authClient = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever OkHttp thread finished
     * the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * For each request with a non-null callback, exactly one of these runs: onSucc with the body
     * of a 2xx response, or onFail with NET_ERROR or "code message".
     */
    public interface MyOkHttpCallBack {
        void onSucc(String result);

        void onFail(String result);
    }

    /**
     * Both clients get the same limits of 15 s to connect and 20 s per read.
     */
    private OkHttpUtil() {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(20, TimeUnit.SECONDS);
        authClient.setConnectTimeout(15, TimeUnit.SECONDS);
        authClient.setReadTimeout(20, TimeUnit.SECONDS);
        authClient.interceptors().add(new AuthInterceptor());
    }

    /**
     * Synchronized so that two threads making the first call cannot each build an instance with
     * its own clients.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public void get(String url, MyOkHttpCallBack callBack) {
        enqueue(client, new Request.Builder().url(url).build(), callBack);
    }

    public void getToo(String url, MyOkHttpCallBack callBack) {
        enqueue(authClient, new Request.Builder().url(url).build(), callBack);
    }

    /** GET with the given user token (empty: none) in the usertoken header. */
    public void get(String url, String token, MyOkHttpCallBack callBack) {
        enqueue(client, withToken(new Request.Builder().url(url), token).build(), callBack);
    }

    /** POST of a JSON body with the given user token (empty: none) in the usertoken header. */
    public void post(String url, String token, String json, MyOkHttpCallBack callBack) {
        enqueue(client, withToken(new Request.Builder().url(url), token).post(RequestBody.create(JSON, json)).build(), callBack);
    }

    private static Request.Builder withToken(Request.Builder builder, String token) {
        // A null or empty token leaves the builder unchanged, so no usertoken header is sent.
        return token == null || token.isEmpty() ? builder : builder.addHeader("usertoken", token);
    }

    /** A GET request carrying the user's token, for a caller that runs it itself. */
    public Request getToo1(String url) {
        // The request is only built, not enqueued, so nothing is delivered to the main thread; the
        // static token is read at call time.
        return new Request.Builder().url(url).addHeader("usertoken", CountryLibraryApplication.token).build();
    }

    /** POST of a JSON body with the logged-in user's token (the invoice calls of /app/user/). */
    public void post(String url, String json, MyOkHttpCallBack callBack) {
        // The token is read on every call, so a login or logout affects the next request; an empty
        // token sends no header.
        post(url, CountryLibraryApplication.token, json, callBack);
    }

    public void posttoo(String url, String json, MyOkHttpCallBack callBack) {
        enqueue(authClient, new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callBack);
    }

    /** 数字资源检索：按 titleType 字段检索 content，第 page 页，每页 rows 条。 */
    public void getMediaSource(String titleType, String content, String order, String dbType, int mediaType,
                               int page, int rows, MyOkHttpCallBack callBack) {
        // Page and rows follow the shared search parameters, so the page URL and the count URL
        // differ only in their root and these two values.
        getToo(mediaSourceUrl(ServerURL.NLCSearchSource, titleType, content, order, dbType, mediaType)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("rows", String.valueOf(rows)).build().toString(), callBack);
    }

    /** 数字资源检索的总数：{data: {total}} */
    public void getMediaSourceCount(String titleType, String content, String order, String dbType, int mediaType,
                                    MyOkHttpCallBack callBack) {
        getToo(mediaSourceUrl(ServerURL.NLCSearchSourceCount, titleType, content, order, dbType, mediaType)
                .build().toString(), callBack);
    }

    /**
     * Shared by both searches. appendQueryParameter encodes each value. A mediaType below zero
     * leaves out the filter: -1 sends no mediatype, while 0 sends mediatype=0.
     */
    static Uri.Builder mediaSourceUrl(String root, String titleType, String content, String order, String dbType,
                                      int mediaType) {
        Uri.Builder builder = Uri.parse(root).buildUpon()
                .appendQueryParameter("type", titleType)
                .appendQueryParameter("content", content)
                .appendQueryParameter("order", order)
                .appendQueryParameter("dbtype", dbType);
        if (mediaType >= 0) {
            builder.appendQueryParameter("mediatype", String.valueOf(mediaType));
        }
        return builder;
    }

    private void enqueue(OkHttpClient httpClient, Request request, final MyOkHttpCallBack callBack) {
        // OkHttp runs the call on its own thread; both outcomes go through deliver.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                deliver(callBack, false, NET_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read before the status is checked, so error responses are consumed
                // too. A failure while reading is reported the same way as a failed connection.
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(callBack, false, NET_ERROR);
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(callBack, true, body);
                } else {
                    // For example, a 404 reports "404 Not Found", and the error body is dropped.
                    deliver(callBack, false, response.code() + " " + response.message());
                }
            }
        });
    }

    private void deliver(final MyOkHttpCallBack callBack, final boolean ok, final String result) {
        // With no callback, the request still runs and its body is still read, but nothing is
        // posted.
        if (callBack == null) {
            return;
        }
        // The callback is posted rather than called here, so onSucc and onFail never run on
        // OkHttp's thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callBack.onSucc(result);
                } else {
                    callBack.onFail(result);
                }
            }
        });
    }
}
