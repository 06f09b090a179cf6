package com.mellalix.readsdk.download.download;

import com.mellalix.readsdk.download.Headers;

/**
 * Callbacks of one download, on the main thread; what is the id the request was queued with.
 */
public interface DownloadListener {

    void onDownloadError(long what, Exception exception);

    /**
     * @param isResume    true when an earlier partial file is continued
     * @param rangeSize   bytes already on disk
     * @param allCount    bytes of the whole file, 0 when unknown
     */
    void onStart(long what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /**
     * From DownloadQueue: progress is a whole percent of allCount, fixed at 0 when the size is
     * unknown. fileCount includes resumed bytes. speed is bytes per second of this session.
     */
    void onProgress(long what, int progress, long fileCount, long speed);

    void onFinish(long what, String filePath);

    void onCancel(long what);
}
