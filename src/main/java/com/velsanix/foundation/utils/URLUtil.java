package com.velsanix.foundation.utils;

/**
 * Query-string helper.
 */
public class URLUtil {
    /** Adds key=value (value URL-encoded) after "?" or "&" as the URL needs. */
    public static String appendParam(String url, String key, String value) {
        // "u" gives "u?k=v", "u?a=1" gives "u?a=1&k=v", and "u?" or "u?a=1&" gets no extra joiner.
        String joiner = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + joiner + key + "=" + HttpUtils.encodeURLString(value);
    }
}
