/*
 * Callback for one page of comments, or null when the query failed.
 */
package com.mellalix.readsdk.ui.comment.view;

import com.mellalix.readsdk.ety.CommonResultEty;

public interface ICommentView {

    void loadComment(CommonResultEty commentList);

}
