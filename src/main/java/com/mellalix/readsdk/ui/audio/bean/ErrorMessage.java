package com.mellalix.readsdk.ui.audio.bean;

/**
 * Reason a playback failed, carried in PlayingInfo to the listeners (the play screen toasts getMessage()).
 */
public enum ErrorMessage {
    NET_ERROR("网络异常，请检查网络"),
    RESOURCE_ERROR("资源异常，无法播放"),
    PLAYER_ERROR("播放器异常");

    private final String message;

    /**
     * Each constant carries a fixed user-facing text.
     */
    ErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
