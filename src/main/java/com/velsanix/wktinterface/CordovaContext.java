package com.velsanix.wktinterface;

import android.app.Activity;
import android.content.ContextWrapper;

/**
 * Context of the views that host a page: the activity they belong to.
 */
public class CordovaContext extends ContextWrapper {
    /**
     * Every Context call is delegated to the given activity.
     */
    public CordovaContext(Activity activity) {
        super(activity);
    }
}
