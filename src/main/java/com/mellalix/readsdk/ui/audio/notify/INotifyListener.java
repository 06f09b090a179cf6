/*
 * Asked to re-post the notification after its custom views change.
 */
package com.mellalix.readsdk.ui.audio.notify;

public interface INotifyListener {
    void notifyView();
}
