package com.obdenix.epub.lectek.android.sfreader.util;

import java.io.File;

/**
 * 文件工具: the reader's file helpers beside com.obdenix.epub.lectek.android.util.FileUtil.
 */
public class FileUtil {

    public static boolean isSDCardExist() {
        return com.obdenix.epub.lectek.android.util.FileUtil.isSDCardExist();
    }

    /**
     * Deletes a folder with all it holds, or a single file; an absent path is left alone.
     */
    public static void delFolder(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or an absent path, which ends the recursion. Children
        // go first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
