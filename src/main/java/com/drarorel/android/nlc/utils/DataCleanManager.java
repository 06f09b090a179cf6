/*
 * Measures and clears the app's internal cache folder, and the external one too when external
 * storage is mounted. Both the size report and the clearing walk folders recursively. Clearing
 * deletes each folder's contents, while sizing sums the lengths of all files. The byte total is
 * turned into a short text with one unit.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's caches (internal and external cache folders) and their clearing.
 */
public class DataCleanManager {

    /** The cache size as a text: "0K" below 1 KB, else KB, MB or GB with two decimals. */
    public static String getTotalCacheSize(Context context) throws Exception {
        // The internal cache is always counted; the external one only while storage is mounted.
        // getFolderSize returns 0 for a null or missing folder.
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what the folder holds; the folder itself stays. */
    private static void deleteDir(File dir) {
        // listFiles returns null when the path isn't a directory or can't be read, and both that
        // and a null dir end here.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // The folder's children are emptied first, because File.delete only removes a
                // directory once it is empty.
                deleteDir(child);
            }
            // The return value is ignored, so a file that can't be deleted is silently left in
            // place.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file contributes its own length; for a folder, the sizes of its children are
        // added up recursively.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // If the folder can't be listed, it counts as 0 rather than failing the total.
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Each step divides by 1024 and stops at the first unit with a value of 1 or more. For
     * example, 1536 bytes gives 1.5 KB, shown as "1.50KB". 500 bytes is below 1 KB and shows as
     * "0K", and 3221225472 bytes shows as "3.00GB".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Locale.US keeps the decimal point as "." whatever the device language is.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
