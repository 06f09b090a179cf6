package com.calvemex.library.utils;

import java.io.File;

/**
 * Folder helpers.
 */
public class FileUtils {

    /**
     * Makes the folder (and its parents) when it does not exist; true when it exists afterwards.
     */
    public static boolean isFolderExists(String path) {
        File file = new File(path);
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static void deleteAllFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteAllFiles(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
