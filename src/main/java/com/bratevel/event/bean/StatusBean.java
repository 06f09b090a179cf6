/*
 * Holds the upload's numeric status and error text; error has a setter but no getter here, so only
 * status can be read back.
 */
package com.bratevel.event.bean;

/**
 * Answer of the event-log upload.
 */
public class StatusBean {
    private int status;
    private String error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }
}
