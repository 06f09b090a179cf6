/*
 * Installs a default uncaught-exception handler for the whole process. On a crash it asks the
 * CrashWriter to write a report into the chosen folder, then passes the thread and throwable to
 * the handler that was the default before. Callers configure the shared instance with setLogDir
 * and setLogSaver and then call init. The handler reads both fields only when a crash happens.
 */
package com.mellalix.readsdk.widget.log;

import android.content.Context;

import com.mellalix.readsdk.widget.log.save.imp.CrashWriter;
import com.mellalix.readsdk.widget.log.util.LogUtil;

import java.io.File;

/**
 * 崩溃日志: once init has run, an uncaught exception is written by the log saver into the log
 * folder and then handed on to the handler that was there before.
 */
public class LogReport {
    private static LogReport instance;
    private File logDir;
    private CrashWriter logSaver;

    public static synchronized LogReport getInstance() {
        if (instance == null) {
            instance = new LogReport();
        }
        return instance;
    }

    public LogReport setLogDir(Context context, String logDir) {
        // A null path means the app's internal files directory.
        this.logDir = logDir == null ? context.getFilesDir() : new File(logDir);
        return this;
    }

    public LogReport setLogSaver(CrashWriter logSaver) {
        this.logSaver = logSaver;
        return this;
    }

    public void init(Context context) {
        if (logDir == null) {
            setLogDir(context, null);
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                if (logSaver != null) {
                    logSaver.writeCrash(logDir, thread, ex);
                }
            } catch (Exception e) {
                // A failed write is only logged, so the previous handler still receives the crash.
                LogUtil.e("LogReport", e.toString());
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }
}
