/*
 * Shared helpers for the request classes. combineParams builds query strings, and send runs a
 * request through the OkHttpUtil singleton and passes its success or failure on to a
 * CommonCallBack.
 */
package com.drarorel.android.nlc.data;

import com.drarorel.android.nlc.okhttp.OkHttpUtil;

/**
 * 请求工具的基类：拼接参数，和以 CommonCallBack 回调结果的请求。
 */
public class BaseRequestUtil {

    public interface CommonCallBack {
        void onSucc(String result);

        void onFail(String result);
    }

    /** 将多个参数拼凑成一个带参url："?k1=v1&k2=v2"；needEncode 为 true 时不带 "?" 且值经过编码 */
    public static String combineParams(boolean needEncode, String... keyValues) {
        if (keyValues == null || keyValues.length == 0) {
            return "";
        }
        // Arguments alternate key and value, so an odd count means a key has no value.
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("keyValues' length must % 2==0");
        }
        StringBuilder str = new StringBuilder(needEncode ? "" : "?");
        for (int i = 0; i < keyValues.length; i += 2) {
            String value = keyValues[i + 1] == null ? "" : keyValues[i + 1];
            // Keys are never encoded and a null value becomes empty. Example: (false, "a", "1",
            // "b", null) gives "?a=1&b=".
            str.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(needEncode ? GetData.enc(value) : value);
        }
        return str.toString();
    }

    public static long getCurrentTimeMills() {
        return System.currentTimeMillis();
    }

    /** GET（json 为 null）或 POST json，带上 token，结果回调给 callBack */
    protected static void send(String url, String token, String json, final CommonCallBack callBack) {
        // Passes both outcomes on unchanged; callBack must not be null, since it is called without
        // a check.
        OkHttpUtil.MyOkHttpCallBack back = new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                callBack.onSucc(result);
            }

            @Override
            public void onFail(String result) {
                callBack.onFail(result);
            }
        };
        if (json == null) {
            OkHttpUtil.getInstance().get(url, token, back);
        } else {
            OkHttpUtil.getInstance().post(url, token, json, back);
        }
    }
}
