/*
 * Installed by init as the default handler for uncaught exceptions: it saves the stack trace as a
 * timestamped text file under the context's files dir, then passes the same exception on to
 * whatever handler init replaced.
 */
package com.velsanix.foundation.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception's stack trace to crash/ under the SDK root, then hands the
 * exception on to the handler that was installed before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static MyCrashHandler sInstance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static synchronized MyCrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MyCrashHandler();
        }
        return sInstance;
    }

    /**
     * Keeps the previous default so uncaughtException can chain to it.
     */
    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Any failure while writing is swallowed so the chaining below still runs.
        try {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            String dir = mContext.getFilesDir().getAbsolutePath() + SystemConfig.SEPARATOR + "crash" + SystemConfig.SEPARATOR;
            DownloadUtils.writeFile(dir, "crash_" + DownloadUtils.getStringDate("yyyyMMdd_HHmmss") + ".txt", trace.toString());
        } catch (Exception ignored) {
        }
        // With no earlier handler, nothing runs after the file is written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, e);
        }
    }
}
