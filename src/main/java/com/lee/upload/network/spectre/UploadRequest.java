/*
 * Lazily created singleton that builds one Retrofit instance against the fixed base URL, with Gson
 * conversion and an OkHttpClient using 60-second timeouts, and exposes the resulting UploadApi
 * proxy. The constructor builds everything, so getApiService returns a ready proxy.
 */
package com.lee.upload.network.spectre;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadRequest {

    private final String BASE_URL_ONLINE = "https://upload.example/";

    // 构建单例
    private UploadRequest() {
        getRetrofit();
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures only one is built even when several threads make that first call at
     * once.
     */
    private static class UploadRequestHolder {
        private static final UploadRequest sInstance = new UploadRequest();
    }

    public static UploadRequest getInstance() {
        return UploadRequestHolder.sInstance;
    }

    private UploadApi mService;

    private void getRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL_ONLINE);
        builder.client(getOkHttpClient());
        builder.addConverterFactory(GsonConverterFactory.create());

        Retrofit mRetrofit = builder.build();
        mService = mRetrofit.create(UploadApi.class);
    }

    public UploadApi getApiService() {
        return mService;
    }


    // 修改构建器
    private static final int MAX_TIME = 60;
    private static Dispatcher sDispatcher = new Dispatcher();
    /**
     * Static, so every client built by getOkHttpClient shares the same request queue and
     * connection pool.
     */
    private static ConnectionPool sConnectionPool = new ConnectionPool();

    // 构建OkHttpClient，使用系统默认的证书校验
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder b = new OkHttpClient.Builder();
        b.connectTimeout(MAX_TIME, TimeUnit.SECONDS)
                .readTimeout(MAX_TIME, TimeUnit.SECONDS)
                .writeTimeout(MAX_TIME, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dispatcher(sDispatcher)
                .connectionPool(sConnectionPool);
        return b.build();
    }

    // Interceptor 拦截器可用来在请求网络之前和响应之后做一些操作。
    // 可以多个拦截器，组成一个拦截器链
    protected List<Interceptor> getInterceptors() {
        // A new list holding a SignInterceptor is built on every call.
        List<Interceptor> list = new ArrayList<>();
        list.add(new SignInterceptor());
        return list;
    }
}
