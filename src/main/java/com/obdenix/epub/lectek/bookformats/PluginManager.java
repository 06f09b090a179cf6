/*
 * Lazily created singleton that maps a file path's extension to a FormatPlugin. It then either
 * asks the plugin for a cover path or fills in the plugin's file names and runs init. Only the
 * online extension yields a plugin, so every other extension ends in an empty cover path or an
 * exception, even those named by a constant.
 */
package com.obdenix.epub.lectek.bookformats;

import android.text.TextUtils;

import com.obdenix.epub.lectek.bookformats.online.OnlineReadingPlugin;

import java.io.File;
import java.io.FileNotFoundException;

public class PluginManager {

    public static final String EXTENSION_TXT = "txt";
    public static final String EXTENSION_ONLINE = "online";
    public static final String EXTENSION_UMD = "umd";
    public static final String EXTENSION_CEB = "ceb";
    public static final String EXTENSION_EPUB = "epub";
    public static final String EXTENSION_ONLINE_SMIL = "online_smil";
    public static final String EXTENSION_ONLINE_STREAM_MAGAZINE = "online_stream_magazine";

    /**
     * 单例电子书格式设置
     */
    private static volatile PluginManager ourInstance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized PluginManager instance() {
        if (ourInstance == null) {
            ourInstance = new PluginManager();
        }
        return ourInstance;
    }

    private PluginManager() {

    }

    /**
     * 按后缀名获取格式插件，目前只支持在线阅读
     */
    private FormatPlugin getFormatPlugin(String extension) {
        if (extension.equals(EXTENSION_ONLINE)) {
            return new OnlineReadingPlugin();
        }
        return null;
    }

    /**
     * 由文件路径获取封面图片路径
     *
     * @param filePath
     * @return
     */
    public String getLocalCoverImagePath(String filePath) {
        // A null, empty, extension-less or unsupported path gives an empty string rather than an
        // exception.
        if (filePath == null || filePath.equals("")) {
            return "";
        }
        String extension;
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            // The extension is everything after the last dot, lowercased: "a/b.Online" gives
            // "online", while "a/b." gives an empty string.
            extension = filePath.substring(index + 1).toLowerCase();
        } else {
            extension = "";
        }
        if (TextUtils.equals(extension, "")) {
            return "";
        }
        FormatPlugin formatPlugin = getFormatPlugin(extension);
        if (null == formatPlugin) {
            return "";
        }
        return formatPlugin.getBookLocalCoverImagePath(filePath);
    }

    public FormatPlugin getPlugin(String filePath) throws Exception {
        if (filePath == null || filePath.equals("")) {
            throw new NullPointerException("打开书籍的文件名为空");
        }

        String extension;
        int index = filePath.lastIndexOf('.');
        if (index != -1) {
            extension = filePath.substring(index + 1).toLowerCase();
        } else {
            extension = "";
        }
        if (TextUtils.equals(extension, "")) {
            throw new NullPointerException("打开书籍的文件名不包含后缀名");
        }
        FormatPlugin formatPlugin = getFormatPlugin(extension);

        // The CEB existence check runs before the unsupported-format check. A missing .ceb file is
        // therefore reported as damaged rather than unsupported.
        if (extension.equals(EXTENSION_CEB)) {
            if (!new File(filePath).exists()) {
                throw new FileNotFoundException("当前书籍已被损坏，请重新下载该书籍！");
            }
        }

        if (null == formatPlugin) {
            throw new NullPointerException("不支持阅读后缀名为" + extension + "的文件");
        } else {
            // setFileName also reads the file length from disk.
            formatPlugin.setFileName(filePath);
            // index is the last dot, so "dir/book.online" gives "dir/book".
            formatPlugin.setFileNameWithoutExtension(filePath.substring(0,
                    index));
        }

        // The catch rethrows unchanged, so a NullPointerException from init reaches the caller
        // like any other failure.
        try {
            formatPlugin.init();
        } catch (NullPointerException e) {
            throw e;
        }
        return formatPlugin;
    }

    /**
     * Case-insensitive suffix test that requires the dot: "book.CEB" matches, "bookceb" does not,
     * and null or empty gives false.
     */
    public static boolean isCEBFormatAtFilePath(String filePath) {
        return !TextUtils.isEmpty(filePath)
                && filePath.toLowerCase().endsWith("." + EXTENSION_CEB);
    }

    public static boolean isEPUBFormatAtFilePath(String filePath) {
        return !TextUtils.isEmpty(filePath)
                && filePath.toLowerCase().endsWith("." + EXTENSION_EPUB);
    }

}
