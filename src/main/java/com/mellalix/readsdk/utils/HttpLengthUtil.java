/*
 * Finds the declared body length at a URL without reading the body, using a new background thread
 * for each call. The result goes to a callback on the main thread. The callback may be null, and
 * then the result is dropped.
 */
package com.mellalix.readsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 获取Http长度的工具类
 */

public class HttpLengthUtil {

    public interface IHttpLengthCallback{
        void length(int len);
    }
    
    public static void getContentLength(final String url, final IHttpLengthCallback callback) {

        // Each call starts its own thread, so the network work stays off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // also ends in the -1 branch below.
                    URL urlPath = new URL(url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) urlPath.openConnection();
                    httpURLConnection.connect();
                    // getContentLength returns the Content-Length header as an int, or -1 when the
                    // header is missing or does not fit. A header of 2048 reaches the callback as
                    // 2048.
                    final int length = httpURLConnection.getContentLength();
                    // The connection is closed before posting, so only the int value is passed to
                    // the main thread.
                    httpURLConnection.disconnect();
                    // A Handler on the main looper delivers the callback on the UI thread; if an
                    // IOException occurs, the callback gets -1, as for an unknown length.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (callback != null) {
                                callback.length(length);
                            }
                        }
                    }.sendEmptyMessage(0);
                } catch (IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (callback != null) {
                            callback.length(-1);
                        }
                    });
                }
            }
        }.start();

    }
}
