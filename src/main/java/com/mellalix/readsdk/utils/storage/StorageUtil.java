/*
 * Gives static storage helpers over the ExternalStorage singleton: initialize a root, resolve read
 * and write paths and per-type directories, and check free space against a StorageType minimum. It
 * also builds fixed public paths, such as a Pictures or DCIM subfolder and the Download folder,
 * plus font, theme and template file paths. Most type-based paths go through
 * getDirectoryByDirType, which re-initializes with root "reader_sd" when the directory is missing,
 * so an init call should come before path lookups.
 */
package com.mellalix.readsdk.utils.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class StorageUtil {
    /**
     * This is 100 * 1,048,576 = 104,857,600 bytes.
     */
    private static final long THRESHOLD_WARNING_SPACE = 100 * StorageUtil.M;
    /**
     * 1Kb
     */
    public static final long K = 1 << 10;

    /**
     * 1Mb
     */
    public static final long M = 1 << 20;

    /**
     * This equals 20,971,520 bytes, the same as the default minimum in StorageType.
     */
    public static final long THRESHOLD_MIN_SPCAE = 20 * M;

    /**
     * 初始化存储路径
     */
    public static void init(Context context, String rootPath) {
        ExternalStorage.getInstance().init(context, rootPath);
    }

    /**
     * 初始化存储路径
     */
    public static void init(String rootPath) {
        ExternalStorage.getInstance().init(rootPath);
    }

    /**
     * 返回根目录路径
     */
    public static String getRootPath() {
        return ExternalStorage.getInstance().getStorageRootPath();
    }

    public static String getWritePath(String fileName, StorageType type) {
        return getWritePath(null, fileName, type, false);
    }

    private static String getWritePath(Context context, String fileName, StorageType type, boolean isCheckSpace) {
        // TextUtils.isEmpty treats null and "" alike, so either one yields null.
        String writePath = ExternalStorage.getInstance().getWritePath(fileName, type);
        if (TextUtils.isEmpty(writePath)) {
            return null;
        }

        File writeFile = new File(writePath);
        // The parent directory is created so that callers can open the file directly, and a bare
        // file name with no parent skips this step.
        File outputDir = writeFile.getParentFile();
        if (outputDir != null && !outputDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            outputDir.mkdirs();
        }
        return writePath;
    }

    /**
     * 检测SD卡是否存在
     */
    public static boolean isExternalStorageExist() {
        return ExternalStorage.getInstance().isSdkStorageReady();
    }

    /**
     * 剩余空间是否不小于该类型的最小存储空间
     */
    public static boolean hasEnoughSpaceForWrite(Context context, StorageType type, boolean isCheckStorage) {
        if (!ExternalStorage.getInstance().isSdkStorageReady()) {
            return false;
        }

        long availableExternalSize = ExternalStorage.getInstance().getAvailableExternalSize();

        // For example, 15 MB free against the 20 MB minimum returns false.
        return availableExternalSize >= type.getStorageMinSize();
    }

    /**
     * 获取读取路径
     */
    public static String getReadPath(String fileName, StorageType type) {
        return ExternalStorage.getInstance().getReadPath(fileName, type);
    }

    /**
     * 获取写入路径
     */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        return getWritePath(context, fileName, type, true);
    }

    /**
     * 根据文件类型获取文件存储目录
     */
    public static String getDirectoryByDirType(StorageType type) {
        // If the directory is missing, ExternalStorage is initialized again with root name
        // "reader_sd" and then asked a second time, so the returned path comes from that init.
        File checkPath = new File(ExternalStorage.getInstance().getDirectoryByDirType(type));
        // 目录不存在时重新初始化
        if (!checkPath.exists()) {
            init("reader_sd");
        }
        return ExternalStorage.getInstance().getDirectoryByDirType(type);
    }

    /**
     * 获取系统桌面图片路径
     */
    public static String getSystemImagePath() {
        String APPNAME = "story";
        String systemImagePath = "";
        // Above API 7 the folder is Pictures/story/, and otherwise DCIM/story/. File drops the
        // trailing slash, so appending "/" leaves exactly one.
        if (Build.VERSION.SDK_INT > 7) {
            String DCIM_PICTURES_DIR = Environment.DIRECTORY_PICTURES;
            File IMAGE_DIR = new File(Environment.getExternalStoragePublicDirectory(
                    DCIM_PICTURES_DIR).getAbsolutePath()
                    + "/" + APPNAME + "/");
            systemImagePath = IMAGE_DIR + "/";
        } else {
            String DCIM_CAMERA_DIR = Environment.DIRECTORY_DCIM;
            File IMAGE_DIR = new File(Environment.getExternalStoragePublicDirectory(DCIM_CAMERA_DIR)
                    .getAbsolutePath() + "/" + APPNAME + "/");
            systemImagePath = IMAGE_DIR + "/";
        }
        return systemImagePath;
    }

    /**
     * 获取系统文章缓存路径
     */
    public static String getArticleCachePath() {
        return getDirectoryByDirType(StorageType.TYPE_ARTICLE);
    }

    /**
     * 获取系统书籍缓存路径
     */
    public static String getBookCachePath() {
        return getDirectoryByDirType(StorageType.TYPE_BOOK);
    }

    /**
     * 获取完整字库的存放路径
     */
    public static String getFullFontCachePath(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }

        // For example, "kai" becomes "kai.ttf" appended to the font directory string.
        String fontFileName = fontName + ".ttf";
        String fontDirectory = getDirectoryByDirType(StorageType.TYPE_FONT);
        return fontDirectory + fontFileName;
    }

    /**
     * 获取分割字库的存放路径
     */
    public static String getSplitFontCachePath(String fontNamePath) {
        if (TextUtils.isEmpty(fontNamePath)) {
            // Null or empty input is returned unchanged.
            return fontNamePath;
        }

        // The text after the last slash is kept, so "fonts/sub/a.ttf" gives "a.ttf". With no
        // slash, lastIndexOf returns -1, the start becomes 0, and the whole string is kept.
        String fontFileName = fontNamePath.substring(fontNamePath.lastIndexOf("/") + 1, fontNamePath.length());
        String fontDirectory = getDirectoryByDirType(StorageType.TYPE_FONT);
        return fontDirectory + fontFileName;
    }

    /**
     * 获取系统缓存目录
     */
    public static String getSystemCachePath() {
        return getDirectoryByDirType(StorageType.TYPE_CACHE);
    }

    /**
     * 获取系统下载路径
     */
    public static String getSystemDownloadPath() {
        // The Download folder under the external storage root is created if absent and returned
        // with a trailing slash.
        String directory = Environment.getExternalStorageDirectory() + "/Download";
        File downloadFiles = new File(directory);
        if (!downloadFiles.exists()) {
            downloadFiles.mkdirs();
        }
        return directory + "/";
    }

    /**
     * 获取主题资源存储路径
     */
    public static String getThemePath(String themeName) {
        String path = getDirectoryByDirType(StorageType.TYPE_THEME);
        // new File(parent, child) inserts the separator whether or not path ends with one, and the
        // result is absolute.
        return new File(path, themeName).getAbsolutePath();
    }

    /**
     * 获取布局资源存储路径
     */
    public static String getTemplatePath(String templateName) {
        String path = getDirectoryByDirType(StorageType.TYPE_TEMPLATE);
        return new File(path, templateName).getAbsolutePath();
    }

    /**
     * 文件名是否以.3gp或.mp4结尾
     */
    public static boolean isInvalidVideoFile(String fileName) {
        // The check ignores case, so "Clip.MP4" returns true.
        return (fileName.toLowerCase().endsWith(".3gp")) || (fileName.toLowerCase().endsWith(".mp4"));
    }
}
