/*
 * Holds one immutable progress step; the delivery runs it, which forwards the values to
 * FileCallBack.reportProgress.
 */
package com.mellalix.readsdk.http.callback;

final class ProgressTask implements Runnable {

    public final FileCallBack callback;
    public final long bytesRead;
    public final long contentLength;

    public final long requestId;


    public ProgressTask(FileCallBack callback, long bytesRead, long contentLength, long requestId) {
        this.callback = callback;
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        callback.reportProgress(bytesRead, contentLength, requestId);
    }
}
