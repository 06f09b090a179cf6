/*
 * Request whose verb comes from a method string. buildRequestBody takes the given RequestBody or,
 * when there is none, wraps non-empty content as UTF-8 plain text; buildRequest then chooses HEAD,
 * a bodiless DELETE or a generic method call on the inherited builder.
 */
package com.obdenix.http.request;

import android.text.TextUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request sent with the given method (POST, PUT, DELETE, HEAD, PATCH) and body or text content.
 */
public class OtherRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers, long id) {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A given body wins over content. With no body and empty content the result is null, and
        // the body made here is kept for any later build.
        if (requestBody == null && !TextUtils.isEmpty(content)) {
            requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // HEAD takes no body, so any body is ignored.
        if ("HEAD".equals(method)) {
            return builder.head().build();
        }
        // DELETE with a body falls through to method("DELETE", body) below.
        if (requestBody == null && "DELETE".equals(method)) {
            return builder.delete().build();
        }
        // OkHttp's method() rejects a null body for verbs such as POST or PUT, so those need a
        // body or content.
        return builder.method(method, requestBody).build();
    }
}
