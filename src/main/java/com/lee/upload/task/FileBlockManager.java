/*
 * Tracks the transfer of one upload task. It starts the block upload on a one-thread pool through
 * the main executor and adds up the byte counts that request bodies report. From that total it
 * derives a percent and a per-second speed for the task's listener. CalculateThread seeds the
 * total with setCurrentTransferLength before it starts the upload, so percent and speed begin at
 * the resume offset; destroy interrupts the calculate thread and shuts the pool down.
 */
package com.lee.upload.task;

import com.lee.upload.UploadManager;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.executor.MainExecutor;
import com.lee.upload.thread.ThreadManger;
import com.lee.upload.thread.UploadBlockThread;
import com.lee.upload.utils.LogUtils;

import java.util.concurrent.ExecutorService;

public class FileBlockManager {

    private static final String TAG = FileBlockManager.class.getSimpleName();
    /***主线程执行器**/
    private MainExecutor mMainExecutor;
    private MultiBlockRequest mRequest;
    private Thread mCalculateThread;
    private ExecutorService mUploadThreadPool;
    /**已传输大小**/
    private long mCurrentTransferLength;
    /**文件长度**/
    private long mFileLength;
    /**上次计算速度时间**/
    private long mLastRecordTime;
    /**上次计算上传速度已传输字节数据**/
    private long mLastRecordBytes;
    /**上传速度**/
    private long mSpeed;

    public FileBlockManager(MultiBlockRequest request) {
        mRequest = request;
        mMainExecutor = UploadManager.getInstance().getMainExecutor();
        mFileLength = request.getFileLength();
    }

    /**
     * Hands the work to the main executor; the upload pool itself is created there.
     */
    public void startUpLoad() {
        mMainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                startUploadThread();
            }
        });
    }

    private void startUploadThread() {
        // If the task is cancelled between scheduling and running, no pool is created.
        if (isCancel()) {
            return;
        }
        LogUtils.i(TAG, "startUploadThread");
        // A one-thread pool runs this task's UploadBlockThread; destroy shuts it down.
        mUploadThreadPool = ThreadManger.getInstance().createThreadPool(1);
        mUploadThreadPool.execute(new UploadBlockThread(mRequest, this));
    }

    public boolean isCancel() {
        // A missing request counts as cancelled, so callers stop their work.
        if (mRequest == null) {
            return true;
        }
        if (mRequest.isCancel()) {
            return true;
        }
        return false;
    }

    public boolean isPause() {
        if (mRequest == null) {
            return true;
        }
        if (mRequest.isPause()) {
            return true;
        }
        return false;
    }

    public void destroy() {
        try {
            // CalculateThread clears this reference when it finishes, so null means there is
            // nothing to interrupt.
            Thread calculateThread = getCalculateThread();
            if (calculateThread != null) {
                calculateThread.interrupt();
            }

            if (mUploadThreadPool != null) {
                // shutdown lets an upload that is already running finish rather than interrupting
                // it.
                mUploadThreadPool.shutdown();
                mUploadThreadPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized because the calculate thread sets and clears this while destroy may read it
     * from another thread.
     */
    public synchronized void setCalculateThread(Thread thread) {
        mCalculateThread = thread;
    }

    public synchronized Thread getCalculateThread() {
        return mCalculateThread;
    }

    public MultiBlockRequest getMultiBlockRequest() {
        return mRequest;
    }

    public TaskItem getTaskItem() {
        return mRequest.getTaskItem();
    }


    public void setCurrentTransferLength(long currentTransferLength) {
        mCurrentTransferLength = currentTransferLength;
        // Also resets the speed baseline, so bytes from a resumed upload do not inflate the first
        // speed reading.
        mLastRecordBytes = currentTransferLength;
        LogUtils.i(TAG, "setCurrentTransferLength mCurrentTransferLength=" + mCurrentTransferLength);
    }

    public void uploadProgress(int size) {
        mCurrentTransferLength += size;
        // Float math, e.g. 3,145,728 of 10,485,760 bytes gives 30.
        int percent = (int) ((mCurrentTransferLength * 1.0f / mFileLength) * 100);
        getTaskItem().setPercent(percent);
        if (mRequest.getProgressListener() != null) {
            mRequest.getProgressListener().onProgress(getTaskItem(), percent);
        }

        //计算上传速度
        long currentTime = System.currentTimeMillis();
        // The first report only sets the start time, so no speed is computed until at least a
        // second has passed.
        if (mLastRecordTime == 0) {
            mLastRecordTime = currentTime;
        }
        if (currentTime - mLastRecordTime >= 1000) {
            // Bytes per second over the elapsed window, e.g. 524,288 bytes in 1,250 ms gives
            // 419,430.
            mSpeed = (mCurrentTransferLength - mLastRecordBytes) * 1000 / (currentTime - mLastRecordTime);
            if (mRequest.getProgressListener() != null) {
                // The speed is stored on the task item only when a listener exists.
                getTaskItem().setSpeedBytes(mSpeed);
                mRequest.getProgressListener().onSpeed(getTaskItem(), mSpeed);
            }
            mLastRecordTime = currentTime;
            mLastRecordBytes = mCurrentTransferLength;
        }

    }
}
