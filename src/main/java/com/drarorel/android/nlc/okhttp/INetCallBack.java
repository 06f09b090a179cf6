/*
 * Network call callback: raw JSON body on success, Throwable on failure.
 */
package com.drarorel.android.nlc.okhttp;

public interface INetCallBack {

    void onSuccess(String jsonBody);

    void onFailed(Throwable msg);
}
