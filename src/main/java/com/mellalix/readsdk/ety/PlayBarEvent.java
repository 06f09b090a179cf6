/*
 * Describes a change to the audio play bar: whether to show it, which cover image to draw, and an
 * action code for the tap that opens the playback details.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any field change
 * alters it.
 */
public class PlayBarEvent implements Serializable{
    /**
     * 标记是否显示音频播放条
     */
    private boolean show;
    /**
     * 音频图片
     */
    private String coverUrl;
    /**
     * 响应点击播放跳转界面到播放详情
     */
    private int action;

    /**
     * Leaves show false, coverUrl null and action 0.
     */
    public PlayBarEvent() {

    }

    /**
     * Each argument has a different type, so the compiler rejects arguments passed in the wrong
     * order.
     */
    public PlayBarEvent(int action, String coverUrl, boolean show) {
        this.action = action;
        this.coverUrl = coverUrl;
        this.show = show;

    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
