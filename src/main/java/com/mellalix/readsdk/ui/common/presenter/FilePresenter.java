/*
 * Loads one FileEty by id through ResourceAction and passes it to the IFileView. A failed request
 * passes null, and the error details are dropped.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.FileEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IFileView;

public class FilePresenter {

    private Activity activity;
    private IFileView fileView;

    public FilePresenter(Activity activity, IFileView fileView) {
        this.activity = activity;
        this.fileView = fileView;
    }

    /**
     * Each call makes one request that ends in a single loadFile callback.
     */
    public void qryFileInfo(long id) {
        ResourceAction.qryFileInfo(activity, id, new ObjectCallback<FileEty>() {
            @Override
            public void onSuccess(FileEty data) {
                fileView.loadFile(data);
            }

            @Override
            public void onError(int code, String msg) {
                fileView.loadFile(null);
            }
        });
    }
}
