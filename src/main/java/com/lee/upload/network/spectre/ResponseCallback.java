/*
 * Adapts Retrofit's Callback into two hooks: subclasses get onSuccess with the parsed body only
 * for an HTTP 200 reply, and onFail with a code and message for any other status or a transport
 * error.
 */
package com.lee.upload.network.spectre;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (isApiCallFailed(response)) {
            onFail(getFailCode(response), getFailMessage(response));
        } else {
            onSuccess(response.body());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        onFail(-1, "网络异常：" + t.getClass().getSimpleName() + " " + t.getMessage());
    }


    protected abstract void onSuccess(T result);

    protected abstract void onFail(int code, String msg);

    private boolean isApiCallFailed(Response<T> response) {
        // Stricter than isSuccessful: a 201 or 204 reply, though successful, is routed to onFail
        // with that code.
        return !response.isSuccessful() || 200 != response.code();
    }

    private int getFailCode(Response<T> response) {
        return response.code();
    }

    /**
     * Takes the "message" field from a JSON error body; returns an empty string if there is no
     * body, it cannot be read or parsed, or the field is absent.
     */
    private String getFailMessage(Response<T> response) {
        if (response.errorBody() != null) {
            try {
                String errStr = response.errorBody().string();
                JSONObject jsonObject = new JSONObject(errStr);
                return jsonObject.optString("message");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
