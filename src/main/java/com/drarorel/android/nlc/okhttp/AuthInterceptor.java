/*
 * OkHttp interceptor that adds four headers to each outgoing request before passing it down the
 * chain: an app id, a signature, a timestamp in seconds and the current user token.
 */
package com.drarorel.android.nlc.okhttp;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * okHttp拦截器，添加公共参数
 */
public class AuthInterceptor implements Interceptor {

    private static final String appId="YOUR_APP_ID";
    private static final String appKey="YOUR_APP_KEY";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // The timestamp is in seconds, not milliseconds, so 12345678 ms gives 12345, and the sign
        // is SHA1 of "12345" followed by the app key.
        long timeStamp=System.currentTimeMillis()/1000;
        String str=timeStamp+appKey;
        String sign=GeneralUtils.SHA1(str);

        request=request.newBuilder()
                .addHeader("app_id",appId)
                .addHeader("sign",sign)
                .addHeader("timestamp",String.valueOf(timeStamp))
                .addHeader("usertoken", CountryLibraryApplication.token).build();

        Response response = chain.proceed(request);

        return response;
    }


}
