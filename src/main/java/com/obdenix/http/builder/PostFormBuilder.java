/*
 * Builds a POST call whose body is a FormBody made from the params and hands it to OtherRequest
 * together with the url, tag, params, headers and id.
 */
package com.obdenix.http.builder;

import com.obdenix.http.request.OtherRequest;
import com.obdenix.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * POST request whose params are sent as a url-encoded form.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty field, so {name=null} gives name= in the body;
                // FormBody url-encodes keys and values.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new OtherRequest(form.build(), null, "POST", url, tag, params, headers, id).build();
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            // A LinkedHashMap keeps the form fields in the order they were added.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
