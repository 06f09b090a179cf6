/*
 * Base of one HTTP request. The constructor fills a shared OkHttp Request.Builder with url, tag
 * and headers, and subclasses supply the body and the method. generateRequest calls
 * buildRequestBody and passes its result to buildRequest, so the body is made before the method is
 * set on that same builder; build wraps this request in a RequestCall.
 */
package com.obdenix.http.request;

import com.obdenix.http.callback.Callback;
import com.obdenix.http.utils.Exceptions;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request: url, tag, params, headers and id; subclasses give the body and the method.
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected long id;

    /**
     * Shared by every build of this request: it already holds url, tag and headers when a
     * subclass's buildRequest adds the method and calls build().
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, long id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // The fields are assigned before this check, and builder.url below needs a non-null url.
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
        builder.url(url).tag(tag);
        // This runs inside the base constructor, so a subclass override would run before the
        // subclass's own fields are assigned.
        appendHeaders();
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest(Callback callback) {
        return buildRequest(buildRequestBody());
    }

    protected void appendHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // A null or empty map leaves the builder with no headers set here.
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headerBuilder.add(entry.getKey(), entry.getValue());
        }
        // headers() replaces whatever header set the builder held with this one.
        builder.headers(headerBuilder.build());
    }

    public long getId() {
        return id;
    }
}
