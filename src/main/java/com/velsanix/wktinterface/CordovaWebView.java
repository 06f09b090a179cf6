package com.velsanix.wktinterface;

import android.content.Context;

/**
 * The page host as plugins see it: its context, and the channel that answers a page's call.
 */
public interface CordovaWebView {
    Context getContext();

    /**
     * In CordovaFragment this may be called off the UI thread.
     */
    void sendPluginResult(PluginResult result, String callbackId);
}
