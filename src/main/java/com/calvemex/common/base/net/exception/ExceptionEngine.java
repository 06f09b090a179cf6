/*
 * Turns any Throwable raised during a request into an ApiException that carries a numeric code and
 * a Chinese message for display. The checks run in a fixed order: HTTP status errors, then
 * server-reported errors, then JSON or parse failures, then connection failures, then a catch-all.
 * Each input therefore gets exactly one code between 1000 and 1005, or the server's own code.
 */
package com.calvemex.common.base.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionEngine {

    //对应HTTP的状态码
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int ARGUMENT_ERROR = 400;

    /**
     * Never returns null, because every branch ends by returning a newly built ApiException made
     * from the original throwable.
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            // Starts at 1003 so any status other than 401 or 400 keeps it; a 500 or 404, for
            // example, ends as 1003 with the network-error message.
            ApiException ex = new ApiException(e, 1003);
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.setCode(1004);
                    ex.setMessage("未登录");
                    break;
                case ARGUMENT_ERROR:
                    ex.setCode(1005);
                    ex.setMessage("参数错误");
                    break;
                default:
                    ex.setMessage("网络错误");
                    break;  //均视为网络错误
            }
            return ex;
        } else if (e instanceof ServerException) {    //服务器返回的错误
            ServerException resultException = (ServerException) e;
            // The server's own code and message pass through unchanged instead of being replaced
            // by a fixed one.
            ApiException ex = new ApiException(resultException, resultException.code);
            ex.setMessage(resultException.message);
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ApiException ex = new ApiException(e, 1001);
            ex.setMessage("解析错误"
            );            //均视为解析错误
            return ex;
        } else if (e instanceof ConnectException) {
            ApiException ex = new ApiException(e, 1002);
            ex.setMessage("连接失败");  //均视为网络错误
            return ex;
        } else {
            // Anything not matched above, such as a NullPointerException, ends here with code
            // 1000.
            ApiException ex = new ApiException(e, 1000);
            ex.setMessage("未知错误"
            );          //未知错误
            return ex;
        }
    }

}
