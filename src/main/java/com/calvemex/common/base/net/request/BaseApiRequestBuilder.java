package com.calvemex.common.base.net.request;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service S of a module on getBaseUrl() with the interceptors of
 * getInterceptors(); S is the type argument the subclass gives.
 */
public abstract class BaseApiRequestBuilder<S> implements RequestBuilder {

    /**
     * In seconds, applied to connect, read and write alike.
     */
    private static final int TIME_OUT = 30;

    protected Context mContext;
    protected S mServer;

    @SuppressWarnings("unchecked")
    public BaseApiRequestBuilder(Context context) {
        // Keeps the application context, so the builder holds no activity.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        // getInterceptors and getBaseUrl run inside this constructor, before the subclass's fields
        // are set.
        for (Interceptor interceptor : getInterceptors()) {
            client.addInterceptor(interceptor);
        }
        // Retrofit rejects a base url that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Needs a direct subclass with a concrete argument, such as extends
        // BaseApiRequestBuilder<ApiService>. Otherwise the cast throws.
        Class<S> service = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        mServer = retrofit.create(service);
    }

    @Override
    public String getBaseUrl() {
        return NetConstant.getBaseUrl();
    }

    /**
     * A new list each call, so a subclass may add its own interceptors to it.
     */
    @Override
    public List<Interceptor> getInterceptors() {
        return new ArrayList<>();
    }
}
