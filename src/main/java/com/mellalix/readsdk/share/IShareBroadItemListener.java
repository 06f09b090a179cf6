package com.mellalix.readsdk.share;

/**
 * A share target chosen in the share panel.
 */
public interface IShareBroadItemListener {

    /**
     * Receives the enum value of the tapped cell as it was set in the panel.
     */
    void onItemClick(ShareItemType itemType);
}
