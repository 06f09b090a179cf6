package com.obdenix.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result handler of one request: parseNetworkResponse runs on the network thread, the other
 * callbacks on the delivery (main) thread.
 */
public abstract class Callback<T> {

    /**
     * Progress of a download, from 0 to 1.
     */
    public void inProgress(float progress, long total, long id) {
    }

    /**
     * A response outside 2xx goes to onFailure.
     */
    public boolean validateReponse(Response response, long id) {
        // isSuccessful is true only for codes 200 to 299.
        return response.isSuccessful();
    }

    /**
     * Runs on OkHttp's thread. OkHttpUtils closes the body afterwards, so all reading must happen
     * here.
     */
    public abstract T parseNetworkResponse(Response response, long id) throws Exception;

    public abstract void onFailure(Call call, Exception e, long id);

    public abstract void onResponse(T response, long id);

    /**
     * Used when a request is executed without a callback: the body is read and dropped.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, long id) throws Exception {
            // Nothing is parsed, so onResponse receives null.
            response.body().close();
            return null;
        }

        @Override
        public void onFailure(Call call, Exception e, long id) {
        }

        @Override
        public void onResponse(Object response, long id) {
        }
    };
}
