/*
 * Singleton that schedules upload tasks. A shared pool runs one CalculateThread per active
 * request, an uploading queue capped by UploadManager holds requests in progress, and a waiting
 * queue holds the rest in arrival order. The two synchronized methods check the uploading queue's
 * size and add to it in one step. Within this class, a slot frees only through
 * removeUploadingRequst, and waiting requests start only when loopNextRequest is called.
 */
package com.lee.upload.thread;

import com.lee.upload.UploadManager;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.task.MultiBlockRequest;
import com.lee.upload.utils.LogUtils;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManger {

    private static final String TAG = ThreadManger.class.getName();

    private static ThreadManger mInstance = new ThreadManger();

    private final int CODE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    private final int mMaxPoolSize = CODE_POOL_SIZE;
    private final int KEEP_ALIVE_TIME = 1;
    private final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

    private ThreadPoolExecutor mMultiPartThreadPool;
    private BlockingQueue<Runnable> mMultiPartThreadBlockingQueue = new LinkedBlockingQueue<Runnable>();

    private BlockingQueue<MultiBlockRequest> mUploadingRequestList = new LinkedBlockingQueue<MultiBlockRequest>();
    private BlockingQueue<MultiBlockRequest> mWaitingRequestList = new LinkedBlockingQueue<MultiBlockRequest>();

    private ThreadManger() {
        // The core size is the processor count capped at 3. Because the work queue is unbounded,
        // the pool never grows past its core size: on 8 cores it stays at 3 threads and further
        // CalculateThreads wait in the queue.
        mMultiPartThreadPool = new ThreadPoolExecutor(mMaxPoolSize > 3 ? 3 : mMaxPoolSize, mMaxPoolSize,
                KEEP_ALIVE_TIME, TIME_UNIT, mMultiPartThreadBlockingQueue);
    }

    public static ThreadManger getInstance() {
        return mInstance;
    }


    public synchronized boolean addMultiBlockRequest(MultiBlockRequest request) {
        // E.g. with 2 uploads allowed and 2 already running, a third request goes to the waiting
        // queue and false is returned.
        if (mUploadingRequestList.size() < UploadManager.getInstance().getUploadingAtTheSameTime()) {
            LogUtils.i(TAG, "addMultiBlockRequest 添加到上传中队列");
            mUploadingRequestList.add(request);
            mMultiPartThreadPool.execute(new CalculateThread(request.getFileBlockManager()));
            return true;
        } else {
            addToWaitingRequest(request);
        }
        return false;
    }

    /**
     * 添加到等待队列
     */
    public void addToWaitingRequest(MultiBlockRequest request) {
        LogUtils.i(TAG, "addToWaitingRequest 添加到等待中队列");
        // Not synchronized; LinkedBlockingQueue is thread-safe for this add on its own.
        mWaitingRequestList.add(request);
    }

    /**
     * 上传下一个UploadRequest
     */
    public synchronized void loopNextRequest() {
        // Nothing starts while the uploading queue is at the limit.
        if (mUploadingRequestList == null || mUploadingRequestList.size() >= UploadManager.getInstance().getUploadingAtTheSameTime()) {
            LogUtils.i(TAG, "loopNextRequest return 上传中列表大小=" + mUploadingRequestList.size());
            return;
        }

        if (mWaitingRequestList == null || mWaitingRequestList.isEmpty()) {
            return;
        }
        MultiBlockRequest request = null;
        try {
            LogUtils.i(TAG, "loopNextRequest 从等待队列中获取下一个任务");
            // Moves the head of the waiting queue to the uploading queue and schedules it, just as
            // addMultiBlockRequest does for a new request.
            request = mWaitingRequestList.take();
            mUploadingRequestList.add(request);
            mMultiPartThreadPool.execute(new CalculateThread(request.getFileBlockManager()));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public ExecutorService createThreadPool(int maxPoolSize) {
        // Each call builds a new pool, and the caller must shut it down, as
        // FileBlockManager.destroy does.
        return Executors.newFixedThreadPool(maxPoolSize);
    }

    public void destroy() {
        try {
            LogUtils.i(TAG, "销毁全部");
            // shutdownNow interrupts running CalculateThreads and drops queued ones; after this,
            // the default policy rejects any further execute call on this singleton's pool.
            mMultiPartThreadPool.shutdownNow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除正在上传集合
     *
     * @param item 查找条件
     */
    public void removeUploadingRequst(TaskItem item) {
        Iterator<MultiBlockRequest> it = mUploadingRequestList.iterator();
        while (it.hasNext()) {
            MultiBlockRequest uploadRequest = it.next();
            TaskItem taskItem = uploadRequest.getTaskItem();
            if (taskItem != null) {
                // Requests are matched by file path and creation time, the same key used for the
                // database update; only the first match is removed.
                if (taskItem.getFilePath().equals(item.getFilePath())
                        && taskItem.getCreateTime() == item.getCreateTime()) {
                    mUploadingRequestList.remove(uploadRequest);
                    // The loop stops right after removal, so the iterator is not used after the
                    // queue changes.
                    break;
                }
            }
        }
    }

    /**
     * Returns the live queues, so callers see and can change the scheduler's state directly.
     */
    public BlockingQueue<MultiBlockRequest> getUploadingRequestList() {
        return mUploadingRequestList;
    }

    public BlockingQueue<MultiBlockRequest> getWaitingRequestList() {
        return mWaitingRequestList;
    }
}
