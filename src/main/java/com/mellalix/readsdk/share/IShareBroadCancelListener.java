package com.mellalix.readsdk.share;

/**
 * Cancel button at the bottom of the share panel.
 */
public interface IShareBroadCancelListener {

    /**
     * Called from the cancel button's click, only when a listener was given.
     */
    void onClickBottomCancel();
}
