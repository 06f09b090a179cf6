/*
 * Passes download queue callbacks for one resource and chapter to an IDownloadManagerView as
 * numeric status codes. The ids are fixed in the constructor, so the callbacks' own what id is
 * ignored. Errors may also show a toast or a login prompt, and a finished download can be added to
 * the shelf. downloadFinish and updateSpace are empty here, so a subclass can override them.
 */
package com.mellalix.readsdk.ui.download.listener;

import android.app.Activity;

import com.mellalix.readsdk.config.AppConfig;
import com.mellalix.readsdk.download.Headers;
import com.mellalix.readsdk.download.download.DownloadListener;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.download.view.IDownloadManagerView;
import com.mellalix.readsdk.utils.BroadcastUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.ToastUtil;

public class MyDownloadListener implements DownloadListener {

    private Activity activity;
    private IDownloadManagerView managerView;
    private long resId;
    private long chapterId;
    /**
     * Holds the category type passed to the constructor; it is sent unchanged with the shelf
     * request and broadcast.
     */
    private int assetsType;

    public MyDownloadListener(Activity activity, IDownloadManagerView
            managerView, long resId, long chapterId, int categoryType) {
        this.activity = activity;
        this.managerView = managerView;
        this.resId = resId;
        this.chapterId = chapterId;
        this.assetsType = categoryType;

    }

    @Override
    public void onDownloadError(long what, Exception exception) {
        // A "thread interrupted" error is reported with status 3, the same as onCancel, and shows
        // nothing to the user.
        if ("thread interrupted".equals(exception.getMessage())) {
            managerView.updateDownStatus(resId, chapterId, 3);
        } else {
            // The toast or prompt is skipped while the activity is finishing, but status 4 is
            // still reported.
            if (!activity.isFinishing() && exception.getMessage() != null) {
                // Only a non-null message is shown. Messages mentioning
                // login open the login prompt instead of a toast.
                if (exception.getMessage().contains("登录")) {
                    LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                } else {
                    ToastUtil.showToast(activity, exception.getMessage());
                }
            }
            managerView.updateDownStatus(resId, chapterId, 4);
        }
    }

    @Override
    public void onStart(long what, boolean isResume, long rangeSize, Headers responseHeaders, long
            allCount) {
        managerView.updateDownStatus(resId, chapterId, 0);
    }

    @Override
    public void onProgress(long what, int progress, long fileCount, long speed) {
        // Each progress tick reports status 1 with progress and speed, then calls updateSpace.
        managerView.updateDownProgress(resId, chapterId, progress, speed, 1);
        updateSpace();
    }

    @Override
    public void onFinish(long what, String filePath) {
        // Status 2 is reported before the shelf request and the downloadFinish hook.
        managerView.updateDownStatus(resId, chapterId, 2);
        addToShelf();
        downloadFinish();
    }


    @Override
    public void onCancel(long what) {
        managerView.updateDownStatus(resId, chapterId, 3);
    }

    private void addToShelf() {
        // Runs only when AppConfig.isShowAddRack is set. On success it broadcasts the same
        // arguments that were sent in the request; errors are ignored.
        if (AppConfig.isShowAddRack) {
            ResourceAction.setBookrack(activity, assetsType, resId, 0, "", 1, new TextCallback() {
                @Override
                public void onSuccess(String s) {
                    BroadcastUtil.sendBookRackStatusBroadcast(activity, assetsType, resId, 0, "", 1);
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    public void downloadFinish() {

    }

    public void updateSpace() {

    }
}
