/*
 * Callbacks for playback observers; every event except the finish event carries the current
 * PlayingInfo snapshot.
 */
package com.mellalix.readsdk.ui.audio.interfaces;

import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;

public interface OnPlayListener {    /**
     * 章节改变
     */
    void onChapterChanged(PlayingInfo info);

    /**
     * 刷新界面
     */
    void onProgress(PlayingInfo info);

    /**
     * 加载数据
     */
    void onLoading(PlayingInfo info);

    /**
     * 播放状态改变
     */
    void onPlayStateChanged(PlayingInfo info);

    /**
     * 加载中
     */
    void onBuffering(PlayingInfo info);

    /**
     * 播放出错
     */
    void onError(PlayingInfo info);

    /**
     * Finish event; the only callback here that passes no PlayingInfo.
     */
    void onFinish();
}
