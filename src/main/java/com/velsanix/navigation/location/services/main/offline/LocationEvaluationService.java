package com.velsanix.navigation.location.services.main.offline;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velsanix.navigation.location.services.Config;

/**
 * Service that runs while LocationManager locates: every Config.LocationEvaluationTimeIntervals
 * ms it has the localization result read and handed to LocationManager's listener
 * (LocalizationHandler.onLocalizationUpdated posts only while the runtime is started).
 */
public class LocationEvaluationService extends Service {

    /**
     * Posts to the main thread, so evaluations never overlap one another.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposts itself after each run, so evaluation repeats until the callbacks are removed.
     */
    final Runnable mEvaluate = new Runnable() {
        @Override
        public void run() {
            LocalizationHandler.onLocalizationUpdated();
            mHandler.postDelayed(this, Config.LocationEvaluationTimeIntervals);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps a repeated start command from running two evaluation chains at
        // once.
        mHandler.removeCallbacks(mEvaluate);
        mHandler.postDelayed(mEvaluate, Config.LocationEvaluationTimeIntervals);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mEvaluate);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
