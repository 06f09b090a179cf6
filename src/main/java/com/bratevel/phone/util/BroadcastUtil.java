/*
 * Wraps one dynamic receiver per instance. registerBroadcast first drops any earlier receiver,
 * then registers a new one for the given action that forwards each intent to updateData, which
 * does nothing unless overridden. unRegisterBroadcast clears the field, so calling it again does
 * nothing.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Listens for one of the app's own broadcasts (login, purchase, ...) while a screen is shown; a
 * subclass reacts in {@link #updateData}.
 */
public class BroadcastUtil {

    private final Activity act;
    private BroadcastReceiver receiver;

    public BroadcastUtil(Activity act) {
        this.act = act;
    }

    public void registerBroadcast(String action) {
        unRegisterBroadcast();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateData(intent);
            }
        };
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // never reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            act.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            act.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    public void unRegisterBroadcast() {
        if (receiver != null) {
            act.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void updateData(Intent intent) {
    }
}
