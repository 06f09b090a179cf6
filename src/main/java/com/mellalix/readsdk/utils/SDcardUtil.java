package com.mellalix.readsdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * The SDK's folders under ReadSDK/ on the external storage: image, epub and log, and
 * download/<userId> for the current user. Each path ends with a slash.
 */
public class SDcardUtil {
    private static final String ROOT = "ReadSDK";

    /**
     * Creates the folders; called at start-up and when the user changes.
     */
    public static void initDir() {
        // mkdirs returns false for folders that already exist, and that result is ignored.
        for (String dir : new String[]{getImageDir(), getEpubDir(), getLogDir(), getDownloadDir()}) {
            new File(dir).mkdirs();
        }
    }

    private static String getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), ROOT).getAbsolutePath() + "/";
    }

    public static String getImageDir() {
        return getRootDir() + "image/";
    }

    public static File getImageDirFile() {
        return new File(getImageDir());
    }

    public static String getEpubDir() {
        return getRootDir() + "epub/";
    }

    public static String getLogDir() {
        return getRootDir() + "log/";
    }

    public static String getDownloadDir() {
        // The user id is read on each call, so the path follows the current user. After a user
        // change, initDir must run again to create it.
        return getRootDir() + "download/" + SPUtil.getUserId() + "/";
    }
}
