package com.mellalix.readsdk.share;

/**
 * 分享渠道. The chosen one travels to the host in the share broadcast.
 */
public enum ShareItemType {
    /**
     * TYPE_OTHER_ONE and TYPE_OTHER_TWO have no name of their own in the share panel.
     */
    TYPE_QQ,
    TYPE_QQ_ZONE,
    TYPE_SINA,
    TYPE_WEIXIN,
    TYPE_WEIXIN_CIRCLE,
    TYPE_CLIPBROAD,
    TYPE_OTHER_ONE,
    TYPE_OTHER_TWO
}
