/*
 * Request builder capability: set parameters from a map or add one key-value pair.
 */
package com.obdenix.http.builder;

import java.util.Map;

public interface HasParamsable
{
    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);
}
