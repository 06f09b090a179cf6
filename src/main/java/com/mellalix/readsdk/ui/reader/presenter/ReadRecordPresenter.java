/*
 * Sends one reading-progress record for a resource through ResourceAction.addReadRecord and
 * reports the outcome to the view. Success and failure both call loadReadRecord, with either the
 * server's result text or the error message, so the view gets one string and no flag saying which
 * case occurred.
 */
package com.mellalix.readsdk.ui.reader.presenter;

import android.app.Activity;

import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.reader.view.IReadRecordView;

/**
 * Des：提交阅读记录，并把服务器返回的结果交给视图
 */
public class ReadRecordPresenter {

    /**
     * Receives the outcome of every addReadRecord call, whether it succeeded or failed.
     */
    private IReadRecordView readRecordView;
    private Activity activity;

    public ReadRecordPresenter(Activity activity, IReadRecordView readRecordView) {
        this.activity = activity;
        this.readRecordView = readRecordView;
    }

    public void addReadRecord(int resType, long resId, long parentId, String cpLast, int pageCount, int totalPage, long fileSize) {
        ResourceAction.addReadRecord(activity, resType, resId, parentId, cpLast, pageCount, totalPage, fileSize, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                readRecordView.loadReadRecord(result);
            }

            @Override
            public void onError(int code, String message) {
                // The error code is dropped; only the message text reaches the view.
                readRecordView.loadReadRecord(message);
            }
        });
    }
}
