package com.velsanix.wktinterface;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Native service the page calls by name: execute handles one action with its arguments and
 * answers through the callback.
 */
public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** Returns false for an action the plugin does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Base plugins know no actions, so the page's call answers with an invalid-action error.
        return false;
    }

    /** A message from the host (e.g. "onWebviewTimeOut"). */
    public Object onMessage(String id, Object data) {
        // Null when the plugin does not handle the message.
        return null;
    }
}
