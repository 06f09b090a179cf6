/*
 * Callbacks for init status as a code and message, text results, a finishing text and failure.
 */
package com.velsanix.map.interfaces;

public interface DXIatListener
{
    public void OnIatInit(int errorCode, String errorStr);
    public void OnIatResult(String text);
    public void onIatResultFinish(String allStr);
    public void onIatFailed();
}
