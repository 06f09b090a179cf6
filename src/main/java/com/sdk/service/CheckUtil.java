package com.sdk.service;

import com.sdk.ResultCode;
import com.sdk.callback.RequestCallback;

/**
 * Shared paging guard for the service calls; it reports the first failing rule through the
 * callback and returns false so the caller can stop.
 */
public class CheckUtil {

    /**
     * 检测是否通过
     *
     * @param pageNo   第几页
     * @param pageSize 每页记录数
     * @param callback 执行结果回调
     * @return 是否通过
     */
    public static boolean checkPass(int pageNo, int pageSize, RequestCallback callback) {
        if (pageSize < 1) {
            callback.onFailed(10001, ResultCode.getResultText(10001));

            return false;
        }
        // Page size is checked before page number, so when both are below 1 only code 10001 is
        // reported.
        if (pageNo < 1) {
            callback.onFailed(10002, ResultCode.getResultText(10002));

            return false;
        }

        return true;
    }
}
