/*
 * Update-check result with private fields: status, error, version number, description, download
 * address and release time. Error and release time have only setters, so nothing in this class
 * reads them back.
 */
package com.bratevel.phone.bean;

/**
 * Newest app version from the update check.
 */
public class VersionBean {
    private int status;
    private String error;
    /**
     * Stored as a double, so 1.10 and 1.1 give the same value.
     */
    private double number;
    private String description;
    private String download_url;
    private String release_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setError(String error) {
        this.error = error;
    }

    public double getNumber() {
        return number;
    }

    public void setNumber(double number) {
        this.number = number;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setRelease_time(String release_time) {
        this.release_time = release_time;
    }
}
