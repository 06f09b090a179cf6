package com.calvemex.common.base.net.exception;

/**
 * An error the server reports in its answer: its status code and message.
 */
public class ServerException extends RuntimeException {

    public int code;
    /**
     * The message is kept both here and as the Throwable's message.
     */
    public String message;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
