package com.velsanix.wktinterface;

import org.json.JSONObject;

/**
 * A plugin's answer to one page call: a status and a message, and whether the call stays open
 * for further answers.
 */
public class PluginResult {
    public enum Status {
        NO_RESULT,
        OK,
        ERROR
    }

    private final Status mStatus;
    private final String mMessage;
    /**
     * False by default, so one answer closes the call.
     */
    private boolean mKeepCallback = false;

    public PluginResult(Status status, String message) {
        mStatus = status;
        // Quoted as a JSON string, so it drops into the callback's JavaScript as a string literal.
        mMessage = JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        mStatus = status;
        mMessage = message.toString();
    }

    public PluginResult(Status status, int message) {
        mStatus = status;
        mMessage = String.valueOf(message);
    }

    public PluginResult(Status status) {
        mStatus = status;
        // The literal null, so the page's callback receives null as its message.
        mMessage = "null";
    }

    public Status getStatus() {
        return mStatus;
    }

    /** The message as a JavaScript literal. */
    public String getMessage() {
        return mMessage;
    }

    public boolean getKeepCallback() {
        return mKeepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        mKeepCallback = keepCallback;
    }
}
