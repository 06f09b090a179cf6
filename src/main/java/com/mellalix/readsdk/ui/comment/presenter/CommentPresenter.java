/*
 * Loads one page of comments for a resource through ResourceAction.qryCommentList and hands the
 * result, or null on failure, to an ICommentView.
 */
package com.mellalix.readsdk.ui.comment.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.comment.view.ICommentView;

public class CommentPresenter {

    private Activity activity;
    private ICommentView commentView;

    public CommentPresenter(Activity activity, ICommentView commentView) {
        this.activity = activity;
        this.commentView = commentView;
    }

    /**
     * pageNum selects the page and pageSize its length; CommentView always asks for page 1 with 5
     * items.
     */
    public void qryCommentList(int resType, long resId, Integer pageSize, int pageNum) {
        ResourceAction.qryCommentList(activity, resType, resId, pageSize, pageNum, new ObjectCallback<CommonResultEty>() {
            @Override
            public void onSuccess(CommonResultEty data) {
                commentView.loadComment(data);
            }

            @Override
            public void onError(int code, String message) {
                // The error code and message are dropped, and the view treats the null page the
                // same as an empty list.
                commentView.loadComment(null);
            }
        });
    }

}
