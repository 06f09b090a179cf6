/*
 * Prepares a queued task for upload on the shared pool. It records its own thread on the manager
 * so destroy can interrupt it, and sets the transferred length from the blocks already finished.
 * Unless it is interrupted or the task state is 5 or 6, it then starts the upload. When it
 * finishes, it clears the thread reference and the interrupt flag, because pool threads are
 * reused.
 */
package com.lee.upload.thread;

import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.db.dao.TaskDao;
import com.lee.upload.task.FileBlockManager;
import com.lee.upload.utils.LogUtils;

public class CalculateThread extends BaseThread {

    private final String TAG = CalculateThread.class.getSimpleName();

    private FileBlockManager mBlockManager;
    private TaskItem mTaskItem;

    public CalculateThread(FileBlockManager manager) {
        mBlockManager = manager;
        // The task item is read once here and used for the thread's whole run.
        mTaskItem = manager.getTaskItem();
    }

    @Override
    public void runTask() {
        mBlockManager.setCalculateThread(Thread.currentThread());

        // 设置当前上传大小
        setCurrentTransferLength();
        try {
            // Thread.interrupted also clears the flag; an interrupt from destroy before this point
            // skips the upload.
            if (!Thread.interrupted()) {
                queryFileBlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mBlockManager.setCalculateThread(null);
            // Clears an interrupt that arrived late, so it does not carry over to the next pooled
            // task.
            Thread.interrupted();
        }
    }

    /**
     * 设置已经上传长度  当前块开始位置
     */
    private void setCurrentTransferLength() {
        // The resume offset is the number of finished blocks times the block length, for example 3
        // * 1,048,576 = 3,145,728 bytes. The product is computed as a long.
        mBlockManager.setCurrentTransferLength((long) mTaskItem.getCurrentBlock() * mTaskItem.getBlockLength());
    }

    /**
     * 分块上传
     */
    private void queryFileBlock() {
        LogUtils.i(TAG, "queryFileBlock");
        // A null task item is treated as state 5, so no upload starts.
        int code = mTaskItem == null ? 5 : mTaskItem.getUploadState();
        // 状态 5、6 不再启动上传
        if (code != 6 && code != 5) {
            LogUtils.i(TAG, "queryFileBlock startUpLoad");
            mBlockManager.startUpLoad();
        }
    }

    /**
     * 更新数据库
     */
    public int updateTaskItem() {
        // The row is matched by file path plus creation time; the method returns how many rows
        // were updated.
        String values[] = new String[]{mTaskItem.getFilePath(), "" + mTaskItem.getCreateTime()};
        int updateCount = TaskDao.getInstance().update(
                mTaskItem, "filePath=? and createTime=?", values);
        return updateCount;
    }

}
