/*
 * Turns the inherited GET builder's URL, tag, parameters, headers and id into a bodiless HEAD
 * request.
 */
package com.obdenix.http.builder;

import com.obdenix.http.request.OtherRequest;
import com.obdenix.http.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", this.url, this.tag, this.params, this.headers, this.id).build();
    }
}
