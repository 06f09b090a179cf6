/*
 * Sends feedback to the server in two ways: sendSugg posts the fields as a URL-encoded form and
 * blocks until the handler has the response, while uploadPic sends one image as multipart and
 * reports back asynchronously through MyHandler. Both put the signed-in token from
 * CountryLibraryApplication in the usertoken header.
 */
package com.drarorel.android.nlc.data;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MySuggestionBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.UrlConstant;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈：上传图片、提交意见。
 */
public class SuggestionRequestUtil extends BaseRequestUtil {

    /** 未登录时查询意见列表所用的用户名 */
    public static String default_username = "guest";

    /** 同步提交意见（调用者在子线程里调用），响应交给 handler */
    public static void sendSugg(MySuggestionBean bean, ResponseHandler<String> handler) {
        List<NameValuePair> params = new ArrayList<>();
        // Each pair is a form key and its value; a null field is sent as an empty string, so the
        // form always carries all eight keys.
        String[][] fields = {{"username", bean.username}, {"content", bean.content}, {"time", bean.time},
                {"type", bean.type}, {"picurl", bean.picurl}, {"qq", bean.qq}, {"email", bean.email},
                {"phone", bean.phone}};
        for (String[] field : fields) {
            params.add(new BasicNameValuePair(field[0], field[1] == null ? "" : field[1]));
        }
        HttpPost post = new HttpPost(UrlConstant.Suggestion.URL_UPLOAD_SUGGESTION);
        post.addHeader("usertoken", CountryLibraryApplication.token);
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // A blocking call; the handler receives the response, and the value it returns is
            // dropped here.
            new DefaultHttpClient().execute(post, handler);
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // A network failure still reaches the handler, as a null response, so the caller
                // hears back even when no response came.
                handler.handleResponse(null);
            } catch (IOException ignored) {
                // the handler reports a missing response itself
            }
        }
    }

    /** 上传本地图片 path，成功时结果为 {result, data: {picname}} */
    public static void uploadPic(String path, final MyHandler handler) {
        File file = new File(path);
        RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)).build();
        Request request = new Request.Builder().url(UrlConstant.Suggestion.URL_UPLOAD_PIC)
                .addHeader("usertoken", CountryLibraryApplication.token).post(body).build();
        // enqueue returns at once; the callbacks run on an OkHttp background thread, so MyHandler
        // is called off the main thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                handler.onFail(OkHttpUtil.NET_ERROR);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String result;
                try {
                    // The body is read before the status is checked, and only once, since an
                    // OkHttp body can be consumed a single time.
                    result = response.body().string();
                } catch (IOException e) {
                    handler.onFail(OkHttpUtil.NET_ERROR);
                    return;
                }
                if (response.isSuccessful()) {
                    handler.onSucc(result);
                } else {
                    // Example: a server error gives "500 Internal Server Error".
                    handler.onFail(response.code() + " " + response.message());
                }
            }
        });
    }
}
