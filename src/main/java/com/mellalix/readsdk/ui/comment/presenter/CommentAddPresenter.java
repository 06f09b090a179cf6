/*
 * Sends a new comment or reply through ResourceAction.addComment and reports the outcome to an
 * ICommentAddView. On success the view gets the returned comment id. On failure it gets the error
 * message, except for code 2012, which opens a login tip through LoginTipUtil and does not call
 * the view.
 */
package com.mellalix.readsdk.ui.comment.presenter;

import android.app.Activity;

import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.comment.view.ICommentAddView;
import com.mellalix.readsdk.utils.LoginTipUtil;

public class CommentAddPresenter {

    private Activity activity;
    private ICommentAddView commentAddView;

    public CommentAddPresenter(Activity activity, ICommentAddView commentAddView) {
        this.activity = activity;
        this.commentAddView = commentAddView;
    }

    /**
     * toUserId is passed through unchanged. CommentView sends 0 for a top-level comment and the
     * target user's id for a reply.
     */
    public void addComment(int resType, long resId, long toUserId, String content) {
        ResourceAction.addComment(activity, resType, resId, toUserId, content, new TextCallback() {

            @Override
            public void onSuccess(String commentId) {
                commentAddView.loadCommentAdd(true, commentId);
            }

            @Override
            public void onError(int code, String message) {
                // 2012: the current account may not comment on this resource
                if (code == 2012) {
                    // The tip text depends only on resType: types 3, 4 and 5 get one prompt, and
                    // every other type gets the other.
                    if (resType == 4 || resType == 5 || resType == 3) {
                        LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                    } else {
                        LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                    }
                } else {
                    commentAddView.loadCommentAdd(false, message);
                }
            }
        });
    }

}
