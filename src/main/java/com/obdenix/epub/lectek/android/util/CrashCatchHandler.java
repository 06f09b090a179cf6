package com.obdenix.epub.lectek.android.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 错误日志捕捉: becomes the default handler of uncaught exceptions, writes each one to
 * crash_<time>.txt in the given folder and hands it on to the handler that was there before.
 */
public class CrashCatchHandler implements Thread.UncaughtExceptionHandler {
    private final String dir;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashCatchHandler(String dir) {
        this.dir = dir;
        // The earlier default is captured before this handler replaces it, so every crash still
        // reaches it. Constructing the handler installs it for the whole process.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Named by milliseconds, so two crashes in the same millisecond write the same file.
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        } catch (IOException e) {
            // A failure to write is only logged; the exception is still passed on below.
            LogUtil.e("CrashCatchHandler", e);
        }
        // With no earlier handler, nothing further is done with the exception here.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
