/*
 * Holds the JSON key names and result codes the callbacks share: 1000 marks success, 8888 a
 * transport failure, and -1 an empty or unparsable reply.
 */
package com.mellalix.readsdk.http.callback;

public class ResultCode {
    public static final String KEY_CODE = "resultCode";
    public static final String KEY_OBJECT = "returnObject";
    public static final int SUCCESS_CODE = 1000;
    public static final int HTTP_ERROR_CODE = 8888;
    public static final String HTTP_ERROR_MSG = "网络异常,稍后请重试";
    public static final int DEFAULT_ERROR_CODE = -1;
    public static final String DEFAULT_ERROR_MSG = "服务器数据返回异常";
}
