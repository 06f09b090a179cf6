package com.velsanix.wktinterface;

import android.app.Activity;

import com.velsanix.map.interfaces.DXCommandInvokeDelegate;

/**
 * What a plugin can reach of its host: the activity and the native side that receives the page's
 * commands.
 */
public interface CordovaInterface {
    Activity getActivity();

    /**
     * In CordovaFragment this is null until initFragment sets the delegate.
     */
    DXCommandInvokeDelegate getCommonInvokeInterface();
}
