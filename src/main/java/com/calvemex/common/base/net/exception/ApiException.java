package com.calvemex.common.base.net.exception;

/**
 * A failed request as the screens see it: a numeric code (see ExceptionEngine) and a message to
 * show.
 */
public class ApiException extends Exception {

    private int code;
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the field set by setMessage, not the cause's message; it is null until set.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
