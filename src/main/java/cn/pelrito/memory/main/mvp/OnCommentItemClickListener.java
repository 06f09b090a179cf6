package cn.pelrito.memory.main.mvp;

import cn.pelrito.memory.main.entity.Comment;

/**
 * Click on a comment row.
 */
public interface OnCommentItemClickListener {
    /**
     * Gets the tapped comment itself, with no list position.
     */
    void onCommentItemClick(Comment comment);
}
