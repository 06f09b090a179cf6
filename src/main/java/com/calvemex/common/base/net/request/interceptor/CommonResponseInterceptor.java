/*
 * Logs each request URL and its raw response body, and shows a toast when the JSON body has status
 * "404" together with a non-empty message. Because reading the body consumes it, the interceptor
 * returns a rebuilt response that carries a fresh body with the same content and content type.
 */
package com.calvemex.common.base.net.request.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvemex.library.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResponseInterceptor implements Interceptor {

    private Context mContext;

    public CommonResponseInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求
        Request request = chain.request();
        String path = request.url().toString();
        //获取请求响应
        Response response = chain.proceed(request);
        MediaType mediaType = response.body().contentType();
        // string() reads the whole body and can only be read once, so the text is kept in content
        // and reused below.
        String content = response.body().string();
        Log.i("info", "请求地址：" + path);
        Log.i("info", "请求结果：" + content);
        try {
            JSONObject object = new JSONObject(content);
            // optString gives a non-null default for a missing key, so status.equals cannot throw
            // on a body that has no status.
            String status = object.optString("status");
            String message = object.optString("message");
            if (status.equals("404") && (!TextUtils.isEmpty(message))) {
                ToastUtils.show(message);
            }

        } catch (JSONException e) {
            // A body that is not JSON only skips the toast check; the response still passes
            // through unchanged.
            e.printStackTrace();
        }

        //构造返回
        Response.Builder newBuilder = response.newBuilder();
        // The body is rebuilt from the saved string, since the original body was already consumed
        // by string().
        newBuilder.body(ResponseBody.create(mediaType, content));

        return newBuilder.build();
    }
}
