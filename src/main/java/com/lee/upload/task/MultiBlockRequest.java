/*
 * Holds one upload task: its database record, its bucket, its progress listener, the current
 * OkHttp call, and cancel and pause flags that worker threads poll. It creates its own
 * FileBlockManager, and cancel sets the flag before tearing down that manager's threads.
 */
package com.lee.upload.task;

import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.listener.ProgressListener;

import okhttp3.Call;

public class MultiBlockRequest {

    private final String TAG = MultiBlockRequest.class.getSimpleName();

    /** 进度回调监听 */
    private ProgressListener mProgressListener;

    /**
     * Volatile, so a change made on one thread is seen by the upload and calculate threads without
     * locking.
     */
    private volatile boolean mIsCancel = false;

    private volatile boolean mIsPause = false;

    private FileBlockManager mFileBlockManager;

    private Call mCurrentCall;

    public MultiBlockRequest(TaskItem item, ProgressListener progressListener) {
        // The bucket and task item are assigned before the manager is built, because the manager's
        // constructor reads the file length from the task item.
        mBucket = item.getBucket();
        mTaskItem = item;
        mProgressListener = progressListener;
        mFileBlockManager = new FileBlockManager(this);
    }

    /**
     * 任务存储桶
     */
    private String mBucket;

    /**
     * 任务DB记录
     */
    private TaskItem mTaskItem;

    public boolean isCancel() {
        return mIsCancel;
    }

    public boolean isPause() {
        return mIsPause;
    }

    public void setCancel(boolean isCancel) {
        this.mIsCancel = isCancel;
    }

    public void setPause(boolean isPause) {
        this.mIsPause = isPause;
    }


    /**
     * 删除任务  停止该任务上传
     */
    public void cancel() {
        try {
            // The flag is set before release, so a thread woken by the interrupt already sees the
            // cancel.
            mIsCancel = true;
            releaseResource();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this request, so two concurrent releases do not run destroy at the same
     * time.
     */
    public synchronized void releaseResource() {
       mFileBlockManager.destroy();
    }

    public FileBlockManager getFileBlockManager() {
        return mFileBlockManager;
    }

    public String getFilePath() {
        // A null item yields an empty path here and a length of zero below.
        if (mTaskItem == null) {
            return "";
        }

        return mTaskItem.getFilePath();
    }

    public long getFileLength() {
        if (mTaskItem == null) {
            return 0;
        }
        return mTaskItem.getFileSize();
    }

    public TaskItem getTaskItem() {
        return mTaskItem;
    }

    public String getBucket() {
        return mBucket;
    }


    /**
     * Does not update mBucket or the file length the manager cached when it was built.
     */
    public void setTaskItem(TaskItem taskItem) {
        mTaskItem = taskItem;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    public void setCurrentCall(Call call) {
        mCurrentCall = call;
    }

    public void cancelCurrentCall() {
        // A null call means none has been set yet; a call that is already cancelled is left alone.
        if (mCurrentCall != null) {
            if (!mCurrentCall.isCanceled()) {
                mCurrentCall.cancel();
            }
        }
    }
}
