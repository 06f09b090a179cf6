package com.mellalix.readsdk.share;

/**
 * 分享渠道配置: the channels the host offers, in the order given to init.
 */
public class ShareConfig {
    private static ShareItemType[] itemTypes = new ShareItemType[0];

    public static void init(ShareItemType... types) {
        // Both setting and reading clone the array, so callers cannot change the stored channel
        // list. Calling init() with no arguments or with null means no channels.
        itemTypes = types == null ? new ShareItemType[0] : types.clone();
    }

    public static ShareItemType[] getItemTypes() {
        return itemTypes.clone();
    }
}
