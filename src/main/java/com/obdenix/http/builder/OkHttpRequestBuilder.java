/*
 * Base of the fluent request builders. The fields hold what build passes on, and T is the
 * subclass, so chained calls keep its type, as in get().url(u).addParams(k, v).
 */
package com.obdenix.http.builder;

import com.obdenix.http.request.RequestCall;

import java.util.Map;

/**
 * Collects url, tag, headers, params and id of a request; each setter returns the builder.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected long id;

    public T id(long id) {
        this.id = id;
        // This unchecked cast is what lets each setter return the subclass type.
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }


    public abstract RequestCall build();
}
