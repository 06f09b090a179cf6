package com.lee.upload.network.model;

/**
 * The envelope of the upload server's answers: {"status": "200", "message": "..."}.
 */
public class BaseResponse implements Entity {

    private String status;
    private String message;

    /**
     * The raw status text, such as "200"; compare it as a string.
     */
    public String getErrorCode() {
        return status;
    }

    public String getErrorMsg() {
        return message;
    }
}
