package com.bratevel.util_library;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and progress of files being downloaded.
 */
public class FileSizeUtil {

    /** Size in bytes of the file at path, 0 when there is none. */
    public static int getFileSizes(String path) {
        // A null path, a missing path or a directory all give 0.
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? (int) file.length() : 0;
    }

    /** Percent (0-100) of total that cur is. */
    public static int getProgress(long cur, long total) {
        if (total <= 0) {
            return 0;
        }
        // The result is capped at 100 when cur exceeds total. For example, cur 25 and total 200
        // give 12.
        return (int) Math.min(100, cur * 100 / total);
    }

    /** "cur/total" in megabytes, e.g. "1.25M/10.00M". */
    public static String transitionSize(long cur, long total) {
        // 1048576 is 1024 × 1024, so 1310720 bytes print as "1.25M".
        return String.format(Locale.US, "%.2fM/%.2fM", cur / 1048576f, total / 1048576f);
    }
}
