package com.mellalix.readsdk.download.download;

/**
 * Tells the queue that a request that runs its own work has ended.
 */
public interface DownloadRequestListener {

    /**
     * Either call removes the request from the queue's list; after that the queue can no longer
     * cancel it.
     */
    void onRequestFinish(long what);

    void onRequestError(long what, Exception exception);
}
