/*
 * Asks for a reply dialog aimed at a given user id and display name.
 */
package com.mellalix.readsdk.ui.comment.view;

public interface ISendCommentListener {

    void sendComment(long toUserId, String toUserName);

}
