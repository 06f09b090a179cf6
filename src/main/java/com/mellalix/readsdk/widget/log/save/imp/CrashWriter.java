package com.mellalix.readsdk.widget.log.save.imp;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a crash report (time, device, app version, stack trace) to a file of its own.
 */
public class CrashWriter {
    private final Context context;

    public CrashWriter(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Writes crash-<time>.log into the folder and returns the file.
     */
    public File writeCrash(File dir, Thread thread, Throwable ex) throws IOException {
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.CHINA).format(new Date());
        File file = new File(dir, "crash-" + time + ".log");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + time);
            out.println("package: " + context.getPackageName());
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        }
        return file;
    }
}
