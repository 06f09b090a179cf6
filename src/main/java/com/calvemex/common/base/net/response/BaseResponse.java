package com.calvemex.common.base.net.response;

/**
 * The envelope of every answer of the module's server: {"status": "200", "message": "...",
 * "data": ...}; status "200" (NetConstant.Codes.SUCCESS) means success.
 */
public class BaseResponse<T> {

    /**
     * Gson fills the fields by name, so they must match the JSON keys; the accessor names do not
     * matter. status is compared as text.
     */
    private String status;
    private String message;
    private T data;

    public String getErrorCode() {
        return status;
    }

    public void setErrorCode(String errorCode) {
        this.status = errorCode;
    }

    public String getErrorMsg() {
        return message;
    }

    public void setErrorMsg(String errorMsg) {
        this.message = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
