/*
 * OkHttp interceptor that gathers a request's form fields into textParams and its query parameters
 * into argsParams, then forwards a new request built from the original, with a URL rebuilt from
 * the same components.
 */
package com.lee.upload.network.spectre;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        RequestBody body = request.body();

        HashMap<String, String> textParams = new HashMap<>();
        HashMap<String, String> argsParams = new HashMap<>();


        // 1.检测：form params
        if (body instanceof FormBody) {
            for (int i = 0; i < ((FormBody) body).size(); i++) {
                String name = ((FormBody) body).name(i);
                String value = ((FormBody) body).value(i);
                // A repeated field name keeps only its last value, since HashMap.put overwrites
                // the earlier entry.
                if (value != null) {
                    textParams.put(name, value);
                }
            }
        }

        // 2.检测：query
        for (int i = 0; i < httpUrl.querySize(); i++) {
            String name = httpUrl.queryParameterName(i);
            String value = httpUrl.queryParameterValue(i);
            // A query like ?a=1&a=2&flag leaves argsParams holding only a=2: flag has no value and
            // is skipped, and the second a overwrites the first.
            if (value != null) {
                argsParams.put(name, value);
            }
        }

        HttpUrl newHttpUrl = httpUrl.newBuilder()
                .build();

        Request.Builder builder = request.newBuilder();
        builder.url(newHttpUrl);
        request.body().contentType();

        return chain.proceed(builder.build());
    }

}
