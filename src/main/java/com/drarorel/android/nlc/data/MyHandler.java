/*
 * Receives a request's answer text on success or on failure.
 */
package com.drarorel.android.nlc.data;

/**
 * 上传图片等请求的结果回调。
 */
public interface MyHandler {
    void onSucc(String result);

    void onFail(String result);
}
