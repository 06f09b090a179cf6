/*
 * Feeds BaseResponse values and HTTP errors to an anonymous BaseFlowableResponseObserver. Each
 * callback appends one line to seen, so the order of entries is the order of the callbacks.
 */
package com.calvemex.common.base.net.response.observer;

import com.calvemex.common.base.net.response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;

/**
 * The answer rules every request of the memory module rests on: status "200" hands the data on,
 * any other status and a failed HTTP call end in onFailure with a code and a message.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFlowableResponseObserverTest {

    /**
     * An instance field, and JUnit makes a new instance per test, so every test starts with an
     * empty list.
     */
    private final List<String> seen = new ArrayList<>();

    private BaseFlowableResponseObserver<String> observer() {
        return new BaseFlowableResponseObserver<String>() {
            @Override
            public void onSuccess(String data) {
                seen.add("ok " + data);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                seen.add(errorCode + " " + errorMsg);
            }
        };
    }

    /**
     * The status travels in errorCode; "200" is the one treated as success.
     */
    private static BaseResponse<String> answer(String status, String message, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setErrorCode(status);
        response.setErrorMsg(message);
        response.setData(data);
        return response;
    }

    @Test
    public void successStatusHandsOnDataAndOtherStatusFails() {
        // Flowable.just emits synchronously on subscribe, so both entries exist before the
        // assertions; the 500 answer fails even though its data is null.
        Flowable.just(answer("200", "", "talks"), answer("500", "服务繁忙", null)).subscribe(observer());
        assertEquals("ok talks", seen.get(0));
        assertEquals("500 服务繁忙", seen.get(1));
    }

    @Test
    public void httpErrorsMapToTheirCodes() {
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), "{}");
        // Response.error needs a body; a 401 maps to code "1004" and a 404 to "1003", per the
        // assertions below.
        Flowable.<BaseResponse<String>>error(new HttpException(Response.error(401, body))).subscribe(observer());
        Flowable.<BaseResponse<String>>error(new HttpException(Response.error(404, body))).subscribe(observer());
        assertEquals("1004 未登录", seen.get(0));
        assertEquals("1003 网络错误", seen.get(1));
    }
}
