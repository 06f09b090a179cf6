package com.velsanix.foundation.utils;

/**
 * Messages for the SDK's error codes.
 */
public class ErrorInfo {
    public static String getError(int code) {
        switch (code) {
            case 20:
                return "网络连接失败";
            // Any code not listed gives the generic text with the code appended.
            default:
                return "未知错误(" + code + ")";
        }
    }
}
