package com.velsanix.wktinterface;

/**
 * The open end of one page call; answers go back to the page until one is sent without
 * keepCallback.
 */
public class CallbackContext {
    private final String mCallbackId;
    private final CordovaWebView mWebView;
    private boolean mFinished = false;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        mCallbackId = callbackId;
        mWebView = webView;
    }

    /**
     * Once a result without keepCallback is sent, later results are dropped. The flag is set under
     * the lock and the send happens outside it.
     */
    public void sendPluginResult(PluginResult result) {
        synchronized (this) {
            if (mFinished) {
                return;
            }
            mFinished = !result.getKeepCallback();
        }
        mWebView.sendPluginResult(result, mCallbackId);
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public void success(int message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }
}
