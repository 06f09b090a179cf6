package com.obdenix.epub.lectek.android.sfreader.widgets;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread again and again at a fixed period until stopped; can be rescheduled. */
public class RepeatTimerTask {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask;
    private long mPeriod;
    private final Runnable mRepeat = new Runnable() {
        @Override
        public void run() {
            // Re-posting before running means a task that calls stop() also cancels its own next
            // run.
            mHandler.postDelayed(this, mPeriod);
            mTask.run();
        }
    };

    public RepeatTimerTask(Runnable task) {
        mTask = task;
    }

    public void scheduleAtFixedRate(long period) {
        // Stopping first keeps a reschedule from leaving two chains running. The first run comes
        // after one period, not at once.
        stop();
        mPeriod = period;
        mHandler.postDelayed(mRepeat, period);
    }

    public void stop() {
        mHandler.removeCallbacks(mRepeat);
    }
}
