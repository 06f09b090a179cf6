// Stand-in for xUtils 2 (com.lidroid.xutils), not served here: the body of a successful HTTP
// response, as handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
