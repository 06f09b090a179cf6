/*
 * Supplies the base URL and the OkHttp interceptors used to set up a request client.
 */
package com.calvemex.common.base.net.request;

import java.util.List;

import okhttp3.Interceptor;

public interface RequestBuilder {

    String getBaseUrl();

    List<Interceptor> getInterceptors();

}
