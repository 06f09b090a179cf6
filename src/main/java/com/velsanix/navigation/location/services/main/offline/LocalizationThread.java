/*
 * Runs the looper that LocalizationHandler processes messages on. It creates the handler on this
 * thread, signals the waiting initialize call, and loops until innerDestory quits. It clears the
 * singleton when the loop ends or anything is thrown.
 */
package com.velsanix.navigation.location.services.main.offline;

import android.os.ConditionVariable;
import android.os.Looper;
import android.util.Log;

class LocalizationThread extends Thread {

    final ConditionVariable condition;

    LocalizationThread(ConditionVariable cv) {
        super();
        this.condition = cv;
    }

    @Override
    public void run() {
        try {
            Looper.prepare();
            LocalizationHandler.mLocalizationHandler = new LocalizationHandler();
            // Opened only after the singleton is assigned, so initialize can safely send its first
            // message once block returns.
            condition.open();
            LocalizationHandler.mLocalizationHandler.setLooper(Looper.myLooper());
            Looper.loop();
            LocalizationHandler.innerQuit();
        } catch (Throwable e) {
            LocalizationHandler.mLocalizationHandler = null;
            Log.d("LocalizationHandler", e.toString());
            e.printStackTrace();
        }
    }
}
