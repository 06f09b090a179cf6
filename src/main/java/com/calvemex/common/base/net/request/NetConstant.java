/*
 * Holds the base URL, read through getBaseUrl, and the string codes and fallback message that the
 * response observers compare against.
 */
package com.calvemex.common.base.net.request;

public final class NetConstant {
    private static String BASE_URL = "";//现在服务器端点

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public interface Codes {
        String SUCCESS = "200";
        String DEFAULT_ERROR = "-1";
        String UNAUTHORIZED = "401";
    }

    public interface Message {
        String DEFAULT_ERROR_MSG = "网络异常，请稍后再试";
    }

}
