/*
 * Turns a Throwable into a crash report, a header of app name and time followed by stack traces,
 * writes it to a file under a crash folder on external storage and broadcasts it. The return value
 * is the generated file name, or null if writing throws.
 */
package com.drarorel.android.nlc.base;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashLogUtil {
    public static String saveCrashInfo2File(Context mContext, Throwable ex) {
        LogSuperUtil.i("mycrash", "saveCrashInfo2File");
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String time = format.format(new Date());
        StringBuffer sb = new StringBuffer();
        String appName = mContext.getResources().getString(R.string.app_name);
        sb.append(appName + "---" + time + "\n");
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Walks the cause chain, printing each cause's trace after the top-level one.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            // The name follows crash-<formatted time>@<app name>-<epoch millis>.log; the
            // millisecond suffix separates crashes within the same second.
            String fileName = "crash-" + time + "@"+ appName + "-" + timestamp + ".log";
            // When external storage is not mounted, nothing is written or broadcast, yet the file
            // name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory().toString() + "/crash/"+ appName + "/";
                LogSuperUtil.i("mycrash", "path=" + path);
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
                Intent intent = new Intent();
                intent.putExtra("error", sb.toString());
                intent.setAction("ACTION_ERROR_HAPPEN");
                // The broadcast carries the full report text under the "error" extra with action
                // ACTION_ERROR_HAPPEN.
                mContext.sendBroadcast(intent);
            }
            return fileName;
        } catch (Exception e) {
            LogSuperUtil.i("mycrash", "e=" + e);
        }
        return null;
    }

}
