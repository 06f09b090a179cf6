package cn.pelrito.memory.main.mvp;

import cn.pelrito.memory.main.entity.MessageItem;

/**
 * Click on a message row.
 */
public interface OnMessageItemClickListener {
    /**
     * Gets the row position as well as the item, unlike the comment listener.
     */
    void onMessageItemClick(int position, MessageItem item);
}
