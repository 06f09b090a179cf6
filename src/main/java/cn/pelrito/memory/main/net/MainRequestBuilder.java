/*
 * Lazily builds one shared request builder for MainApiService and exposes the service through
 * getInstance(context).apiService(). It also adds the common request and response interceptors.
 */
package cn.pelrito.memory.main.net;

import android.content.Context;

import com.calvemex.common.base.net.request.BaseApiRequestBuilder;

import java.util.List;

import okhttp3.Interceptor;

public class MainRequestBuilder extends BaseApiRequestBuilder<MainApiService> {

    private static volatile MainRequestBuilder singleton = null;

    private MainRequestBuilder(Context context) {
        super(context);
    }


    public static MainRequestBuilder getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked first check skip the lock
        // once the builder exists.
        if (singleton == null) {
            synchronized (MainRequestBuilder.class) {
                if (singleton == null) {
                    // Only the first call's context reaches the constructor; contexts passed later
                    // are ignored.
                    singleton = new MainRequestBuilder(context);
                }
            }
        }
        return singleton;
    }

    public MainApiService apiService() {
        return mServer;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        // The common interceptors are appended to the base list, so they come after the base
        // interceptors.
        List<Interceptor> interceptors = super.getInterceptors();
        interceptors.add(new CommonRequestInterceptor(mContext));
        interceptors.add(new CommonResponseInterceptor(mContext));
        return interceptors;
    }

    @Override
    public String getBaseUrl() {
        return "https://api.example/";
    }
}
