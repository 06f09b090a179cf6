/*
 * Relays download callbacks to subscribers: each event logs the task's title and URL, then posts
 * that same DownloadInfo object on the default RxBus, so subscribers read its fields to learn the
 * state.
 */
package cn.pelrito.memory.main.utils.download;

import com.calvemex.common.base.component.RxBus;
import com.calvemex.library.utils.LogUtils;

import java.io.File;

/**
 * 下载监听器，将下载状态变化通过 RxBus 发布
 */
public class DownloadListener implements DownloadResponseHandler {

    private static final String TAG = DownloadListener.class.getSimpleName();
    /**
     * Holds the percent last posted. It starts at 0, so a first report of 0 is dropped, and it is
     * shared by every task this instance handles.
     */
    private int lastPercent;

    @Override
    public void onProgress(DownloadInfo task, int percent) {

        // Posts only when the percent changes, e.g. reports 42, 42, 43 post twice.
        if (lastPercent != percent) {
            lastPercent = percent;
            LogUtils.i(TAG, "onProgress title=" + task.getTitle() + ",url=" + task.getUrl() + ",percent=" + percent);
            RxBus.getDefault().post(task);
        }
    }

    @Override
    public void onFinish(DownloadInfo task, File savePath) {
        LogUtils.i(TAG, "onFinish title=" + task.getTitle() + ",url=" + task.getUrl() + ",savePath=" + savePath.getAbsolutePath());
        RxBus.getDefault().post(task);
    }

    @Override
    public void onPause(DownloadInfo info) {
        LogUtils.i(TAG, "onPause title=" + info.getTitle() + ",url=" + info.getUrl());
        RxBus.getDefault().post(info);
    }


    @Override
    public void onCancle(DownloadInfo task) {
        LogUtils.i(TAG, "onCancle title=" + task.getTitle() + ",url=" + task.getUrl());
        RxBus.getDefault().post(task);
    }

    @Override
    public void onFailure(DownloadInfo task, String error) {
        LogUtils.i(TAG, "onFailure title=" + task.getTitle() + ",url=" + task.getUrl());
        RxBus.getDefault().post(task);
    }
}
