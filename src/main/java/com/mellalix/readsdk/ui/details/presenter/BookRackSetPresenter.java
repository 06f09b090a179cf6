/*
 * Changes the bookrack status of one resource on the server, reports the outcome to an
 * IBookRackSetView and, on success, broadcasts the change.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.details.view.IBookRackSetView;
import com.mellalix.readsdk.utils.BroadcastUtil;
import com.mellalix.readsdk.utils.LoginTipUtil;
import com.mellalix.readsdk.utils.SPUtil;

public class BookRackSetPresenter {
    private Activity activity;
    private IBookRackSetView bookShelfSetView;

    public BookRackSetPresenter(Activity activity, IBookRackSetView bookShelfSetView) {
        this.activity = activity;
        this.bookShelfSetView = bookShelfSetView;
    }

    /**
     * set bookrack
     *
     * @param resId
     * @param status
     */
    public void setBookrack(int resType, long resId, long chapterId, String chapterName, int status, boolean isHandle) {
        // A user id of 0 counts as logged out: no request is sent and the view is not called back;
        // a login tip with a fixed message appears only when isHandle is true.
        if (SPUtil.getUserId() == 0) {
            if (isHandle) {
                LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
            }
            return;
        }
        ResourceAction.setBookrack(activity, resType, resId, chapterId, chapterName, status, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                bookShelfSetView.loadBookRackSet(true, result);
                // The broadcast comes after the view update and only on success, carrying the same
                // type, ids, chapter name and status that were sent to the server.
                BroadcastUtil.sendBookRackStatusBroadcast(activity,resType, resId, chapterId, chapterName, status);
            }

            @Override
            public void onError(int errorCode, String msg) {
                bookShelfSetView.loadBookRackSet(false, msg);
            }
        });
    }
}
