package com.obdenix.http.request;

import com.obdenix.http.OkHttpUtils;
import com.obdenix.http.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Wraps the OkHttp call of one request.
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;
    private Request request;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    /**
     * Builds the call without sending it.
     */
    public Call buildCall(Callback callback) {
        request = okHttpRequest.generateRequest(callback);
        // The call always uses the singleton's client.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call;
    }

    /**
     * Sends the request; the callback hears the result on the main thread.
     */
    public void execute(Callback callback) {
        // The call must exist before OkHttpUtils.execute, which enqueues getCall(). Each execute
        // builds a fresh Call, since an OkHttp call runs only once.
        buildCall(callback);
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        // Null until buildCall has run.
        return call;
    }


    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

}
