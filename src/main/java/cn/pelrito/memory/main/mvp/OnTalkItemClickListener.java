package cn.pelrito.memory.main.mvp;

import cn.pelrito.memory.main.entity.Talk;

/**
 * Click on a talk row.
 */
public interface OnTalkItemClickListener {
    /**
     * Gets only the talk; no position is passed.
     */
    void onTalkItemClick(Talk talk);
}
