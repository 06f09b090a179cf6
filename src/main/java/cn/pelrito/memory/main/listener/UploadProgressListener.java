/*
 * Implements every ProgressListener callback as a no-op, so an upload caller can subclass it and
 * override only the events it needs, leaving the rest silent.
 */
package cn.pelrito.memory.main.listener;

import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.listener.ProgressListener;

/**
 * A ProgressListener whose callbacks do nothing until a caller overrides the ones it needs.
 */
public class UploadProgressListener implements ProgressListener {
    @Override
    public void onSpeed(TaskItem item, long readBytes) {
    }

    @Override
    public void onProgress(TaskItem item, int precent) {
    }

    @Override
    public void onPause(TaskItem item) {
    }

    @Override
    public void onCancel(TaskItem item) {
    }

    @Override
    public void onUploading(TaskItem item) {
    }

    @Override
    public void onUploadSuccess(TaskItem item) {
    }

    @Override
    public void onUploadFail(TaskItem item) {
    }
}
