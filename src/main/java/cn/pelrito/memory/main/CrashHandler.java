/*
 * Installs one shared instance as the process-wide default uncaught-exception handler and keeps
 * the handler that was the default before init. It logs each uncaught exception on any thread, not
 * only those from one library.
 */
package cn.pelrito.memory.main;

import android.app.Application;
import android.util.Log;

/**
 * Logs an uncaught exception of the SDK, then hands it on to the handler that was installed
 * before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        // Skips the swap when this handler is already installed, so a second init cannot make
        // mDefaultHandler point back at this and recurse forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        // With no earlier handler, the exception is only logged and nothing further is done.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }
}
