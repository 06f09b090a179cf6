/*
 * GET request: it supplies no body, and buildRequest ignores its argument and finishes the
 * inherited builder with get().
 */
package com.obdenix.http.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest
{

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, long id) {
        super(url, tag, params, headers, id);
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.get().build();
    }

}
