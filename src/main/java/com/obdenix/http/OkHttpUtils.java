/*
 * Runs requests built by GetBuilder and PostFormBuilder asynchronously on an OkHttpClient and
 * posts every outcome to the main thread through a Handler. execute enqueues the call. When a
 * response arrives, it checks for cancellation and lets the callback validate and parse the
 * response on the network thread. It then delivers the parsed object or the error on the main
 * thread and closes the body in every case. getInstance creates a shared instance on first use,
 * with a default client.
 */
package com.obdenix.http;

import android.os.Handler;
import android.os.Looper;

import com.obdenix.http.builder.GetBuilder;
import com.obdenix.http.builder.PostFormBuilder;
import com.obdenix.http.callback.Callback;
import com.obdenix.http.request.RequestCall;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry of the request builders; runs the calls on OkHttp's threads and hands results to the
 * main thread.
 */
public class OkHttpUtils {
    /**
     * The field is volatile so that the double-checked creation in getInstance publishes a fully
     * built object to other threads.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Executor mDelivery;

    public OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
        Handler handler = new Handler(Looper.getMainLooper());
        // Every delivered task is posted to the main looper, so callbacks run on the UI thread in
        // the order they were posted.
        mDelivery = handler::post;
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils(null);
                }
            }
        }
        return mInstance;
    }

    public Executor getDelivery() {
        return mDelivery;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public void execute(final RequestCall requestCall, Callback callback) {
        // A null callback falls back to CALLBACK_DEFAULT, which closes the body and ignores the
        // result.
        final Callback finalCallback = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        // The request id is read once here and passed to every callback, so a caller can tell
        // parallel requests apart.
        final long id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, finalCallback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its response arrived is still reported as a failure,
                    // with an IOException whose message is Canceled!.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), finalCallback, id);
                        return;
                    }
                    // With the default validation, a 404 response fails here with a message that
                    // ends in its code, 404.
                    if (!finalCallback.validateReponse(response, id)) {
                        sendFailResultCallback(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallback, id);
                        return;
                    }
                    Object o = finalCallback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(o, finalCallback, id);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, finalCallback, id);
                } finally {
                    // The body is closed whatever happened, after parsing has read what it needs.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    public void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final long id) {
        mDelivery.execute(() -> callback.onFailure(call, e, id));
    }

    public void sendSuccessResultCallback(final Object object, final Callback callback, final long id) {
        mDelivery.execute(() -> callback.onResponse(object, id));
    }

}
