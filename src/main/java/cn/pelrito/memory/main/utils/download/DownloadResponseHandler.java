/*
 * Callbacks a downloader invokes for a DownloadInfo as it progresses, pauses, is cancelled, fails
 * or finishes.
 */
package cn.pelrito.memory.main.utils.download;

import java.io.File;

/**
 * 下载进度回调接口
 */
public interface DownloadResponseHandler {

    // 下载进度监听
    void onProgress(DownloadInfo task, int percent);

    // 完成下载
    void onFinish(DownloadInfo task, File savePath);

    /**
     * 取消下载
     */
    public void onCancle(DownloadInfo task);

    /**
     * 下载失败
     */
    void onFailure(DownloadInfo task, String error);

    void onPause(DownloadInfo task);
}
