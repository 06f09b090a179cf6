/*
 * Callback for the result of submitting a comment.
 */
package com.mellalix.readsdk.ui.comment.view;

public interface ICommentAddView {

    /**
     * Carries a success flag, then the new comment id on success or the error message on failure.
     */
    void loadCommentAdd(boolean isSuccess, String message);

}
