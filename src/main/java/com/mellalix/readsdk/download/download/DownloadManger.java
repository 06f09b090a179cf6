package com.mellalix.readsdk.download.download;

/**
 * 下载管理: one download queue for the SDK, with as many parallel downloads as init was given.
 */
public class DownloadManger {
    private static DownloadQueue sQueue;

    /**
     * Only the first call creates the queue; later calls change nothing, whatever size they pass.
     * A size below 1 becomes 1.
     */
    public static void init(int threadPoolSize) {
        if (sQueue == null) {
            sQueue = new DownloadQueue(threadPoolSize);
        }
    }

    /**
     * Null before init.
     */
    public static DownloadQueue getDownloadQueueInstance() {
        return sQueue;
    }

    /**
     * No cancel id is set, so cancelByCancelId never reaches this request; only a cancel sign set
     * later can.
     */
    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName) {
        return new DownloadRequest(url, fileFolder, fileName, null);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, Object cancelId) {
        return new DownloadRequest(url, fileFolder, fileName, cancelId);
    }
}
