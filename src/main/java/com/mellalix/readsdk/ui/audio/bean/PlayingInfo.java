/*
 * Serializable snapshot of what the player is on: the chapter and resource ids, chapter name, play
 * URL and access flags, audio progress, duration and buffering, whether it is playing, and any
 * error. Every method is a plain getter or setter without checks, so readers see whatever the
 * caller last set.
 */
package com.mellalix.readsdk.ui.audio.bean;

import com.mellalix.readsdk.dao.bean.ResChaptersBean;

import java.io.Serializable;

/**
 * Java serialization of this class succeeds only if ErrorMessage and ResChaptersBean are
 * Serializable too, as neither field is transient.
 */
public class PlayingInfo implements Serializable {
    private long chapterId; //当前章节的id
    private String chapterName; //当前正在播放章节的名称
    /**
     * Free status is kept as a String and the login requirement as an int, stored exactly as set;
     * no parsing or defaulting happens in this class.
     */
    private String isFree; //当前章节是否免费
    private int mustLogin; //是否需要登录
    private String playUrl;
    private boolean canReplay; //是否可以重播
    /**
     * The three audio counters start at 0, so a fresh instance reads as nothing played and nothing
     * buffered until the setters run.
     */
    private int progress = 0; //当前播放进度，适用于音频
    private int duration = 0; //当前播放时长，适用于音频
    private int bufferPercent = 0; //缓冲进度，适用于音频
    private boolean isPlaying; //当前是否正在播放，适用于音频
    private ErrorMessage errorMessage; //错误信息
    private ResChaptersBean resChaptersEty; //资源的实体
    private long resId; //资源的id


    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ResChaptersBean getResChaptersEty() {
        return resChaptersEty;
    }

    public void setResChaptersEty(ResChaptersBean resChaptersEty) {
        this.resChaptersEty = resChaptersEty;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public void setBufferPercent(int bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isCanReplay() {
        return canReplay;
    }

    public void setCanReplay(boolean canReplay) {
        this.canReplay = canReplay;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public int getMustLogin() {
        return mustLogin;
    }

    public void setMustLogin(int mustLogin) {
        this.mustLogin = mustLogin;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }
}
