/*
 * Parses the same resultCode and returnObject envelope as ObjectCallback. The difference is that
 * it passes returnObject text to onSuccess unconverted, with no cache record and no login-conflict
 * handling.
 */
package com.mellalix.readsdk.http.callback;

import android.text.TextUtils;
import android.util.Log;

import com.obdenix.http.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class TextCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, long requestId) throws Exception {
        return response.body().string();
    }

    @Override
    public void onFailure(Call call, Exception e, long requestId) {
        onError(ResultCode.HTTP_ERROR_CODE, ResultCode.HTTP_ERROR_MSG);
    }

    @Override
    public void onResponse(final String response, long requestId) {
        try {
            if (TextUtils.isEmpty(response) || response.equals("null")) {
                // The literal -1 equals ResultCode.DEFAULT_ERROR_CODE.
                onError(-1, ResultCode.DEFAULT_ERROR_MSG);
                return;
            }
            Log.d("read", response);
            int code = new JSONObject(response).getInt(ResultCode.KEY_CODE);
            String message = new JSONObject(response).getString(ResultCode.KEY_OBJECT);

            if (ResultCode.SUCCESS_CODE == code) {
                // Every success code delivers the text, even when it is empty or "[]".
                onSuccess(message);
            } else {
                onError(code, message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON, missing keys and exceptions from onSuccess all end here with -1 and
            // the exception text.
            onError(-1, e.toString());
        }
    }

    protected abstract void onSuccess(String message);

    protected abstract void onError(int code, String message);
}
