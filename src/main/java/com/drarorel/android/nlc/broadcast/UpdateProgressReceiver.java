/*
 * Passes progress broadcasts on to the ProgressUpdateCallBack supplied at construction. The
 * progress value is read from a string extra and handed to that callback.
 */
package com.drarorel.android.nlc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateProgressReceiver extends BroadcastReceiver {
    public static final String ACTION_UPDATE_PROGRESS = "action_update_progress";
    public static final String KEY_PROGRESS = "progress";


    private ProgressUpdateCallBack mCallBack;

    public UpdateProgressReceiver(ProgressUpdateCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored. A null callback makes the receiver do
        // nothing.
        if (ACTION_UPDATE_PROGRESS.equals(intent.getAction()) && mCallBack != null) {
            // If the extra is absent, getStringExtra yields null, and that null is what the
            // callback receives.
            String progress = intent.getStringExtra(KEY_PROGRESS);
            mCallBack.onProgressUpdate(progress);
        }
    }

    public interface ProgressUpdateCallBack {
        void onProgressUpdate(String progress);
    }

}
