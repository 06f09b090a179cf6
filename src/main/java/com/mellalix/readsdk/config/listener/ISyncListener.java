/*
 * Callback that reports a sync confirmation along with a status string.
 */
package com.mellalix.readsdk.config.listener;

/**
 * 同步确认回调
 */

public interface ISyncListener {

    void clickConfirm(String status);

}
