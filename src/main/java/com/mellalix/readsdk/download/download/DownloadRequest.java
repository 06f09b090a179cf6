/*
 * Holds the target of one download plus two cancellation handles: cancelId is fixed at
 * construction, while cancelSign is attached afterwards through the chainable setter. cancel only
 * raises a flag; the code running the download has to poll isCanceled to stop.
 */
package com.mellalix.readsdk.download.download;

/**
 * One file to fetch from url into fileFolder/fileName. A request can be cancelled by its cancel
 * sign or by its cancel id.
 */
public class DownloadRequest {
    private final String url;
    private final String fileFolder;
    private final String fileName;
    private Object cancelSign;
    private final Object cancelId;
    /**
     * volatile so a cancel made on one thread is seen by the download thread without locking.
     */
    private volatile boolean canceled;

    public DownloadRequest(String url, String fileFolder, String fileName, Object cancelId) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.cancelId = cancelId;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public DownloadRequest setCancelSign(Object cancelSign) {
        this.cancelSign = cancelSign;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getFileFolder() {
        return fileFolder;
    }

    public String getFileName() {
        return fileName;
    }

    public Object getCancelSign() {
        return cancelSign;
    }

    public Object getCancelId() {
        return cancelId;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * One-way: nothing clears the flag, so a cancelled request stays cancelled.
     */
    public void cancel() {
        canceled = true;
    }
}
