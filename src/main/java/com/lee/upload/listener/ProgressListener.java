/*
 * Callbacks that report an upload task's speed as a byte count, its percentage, and pause, cancel,
 * uploading, success and failure events, each with its TaskItem.
 */
package com.lee.upload.listener;

import com.lee.upload.db.bean.TaskItem;

public interface ProgressListener {
    void onSpeed(TaskItem item ,long readBytes);
    void onProgress(TaskItem item ,int precent);

    void onPause(TaskItem item);
    void onCancel(TaskItem item);
    void onUploading(TaskItem item);
    void onUploadSuccess(TaskItem item);
    void onUploadFail(TaskItem item);
}
