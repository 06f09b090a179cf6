/*
 * Builds the path of an "html" directory under the external storage root and a configurable root
 * folder name, creates it on disk if needed and caches the File in a static field. Both getters
 * run initDir lazily on first use, and later calls reuse the cached File.
 */
package com.mellalix.readsdk.utils.storage;

import android.os.Environment;

import java.io.File;

/**
 * 获取HTML文件存储路径工具类
 */
public class ReadUtil {
    public final static String HTML_DIR = "html";
    private static String ROOT_DIR = "reader_sd";

    /**
     * This stays null until initDir succeeds, and the getters use null as their signal to
     * initialize.
     */
    private static File htmlDirFile;

    /**
     * 设置root目录名字
     */
    public static void setRootDirName(String rootDir) {
        // The new name only affects later initDir calls, so a directory that is already cached
        // keeps the old root.
        ROOT_DIR = rootDir;
    }

    /**
     * 初始化缓存阅读功能文件存储路径
     */
    public static void initDir() {
        // Builds an absolute path under the external storage directory, e.g. root "reader_sd" gives
        // "<external storage>/reader_sd/html/".
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + ROOT_DIR + File.separator;
        String htmlDir = rootDir + HTML_DIR + File.separator;
        try {
            htmlDirFile = makeDir(htmlDir);
        } catch (Exception e) {
            // A failure is only printed, which leaves htmlDirFile at its previous value.
            e.printStackTrace();
        }
    }

    /**
     * 创建存储目录
     *
     * @param dirPath 存储目录完整路径
     */
    private static File makeDir(String dirPath) {
        File file = new File(dirPath);
        // The File is returned whether or not mkdirs succeeded.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 获取HTML文件存储目录
     */
    public static File getHtmlDirFile() {
        if (htmlDirFile == null) {
            initDir();
        }

        return htmlDirFile;
    }

    /**
     * 获取HTML文件存储目录
     */
    public static String getHtmlDir() {
        if (htmlDirFile == null) {
            initDir();
        }

        return htmlDirFile.getPath();
    }
}
