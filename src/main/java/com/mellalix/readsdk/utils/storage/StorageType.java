/*
 * Lists the on-disk storage categories. Each category carries a relative subdirectory from the
 * nested DirectoryName enum and a minimum free-space figure in bytes, which StorageUtil compares
 * with the free external space before writes.
 */
package com.mellalix.readsdk.utils.storage;

/**
 * The type in sdcard
 */
public enum StorageType {

    TYPE_FILE(DirectoryName.FILE_DIRECTORY_NAME),
    TYPE_FONT(DirectoryName.FONT_DIRECTORY_NAME),
    TYPE_IMAGE(DirectoryName.IMAGE_DIRECTORY_NAME),
    TYPE_VIDEO(DirectoryName.VIDEO_DIRECTORY_NAME),
    TYPE_ARTICLE(DirectoryName.ARTICLE_DIRECTORY_NAME),
    TYPE_BOOK(DirectoryName.BOOK_DIRECTORY_NAME),
    TYPE_THEME(DirectoryName.THEME_DIRECTORY_NAME),
    TYPE_TEMPLATE(DirectoryName.TEMPLATE_DIRECTORY_NAME),
    TYPE_CACHE(DirectoryName.CACHE_DIRECTORY_NAME),
    TYPE_LOG(DirectoryName.LOG_DIRECTORY_NAME),
    TYPE_APK(DirectoryName.APK_DIRECTORY_NAME),
    TYPE_HTTP(DirectoryName.HTTP_DIRECTORY_NAME);

    private DirectoryName storageDirectoryName;
    /**
     * The default is 20 * StorageUtil.M = 20,971,520 bytes, and every constant here uses the
     * one-argument constructor, so every type gets this value.
     */
    private long storageMinSize = 20 * StorageUtil.M;

    StorageType(DirectoryName directoryName) {
        this.storageDirectoryName = directoryName;
    }

    StorageType(DirectoryName directoryName, long storageMinSize) {
        this.storageDirectoryName = directoryName;
        this.storageMinSize = storageMinSize;
    }

    public String getStoragePath() {
        // The result is relative and ends with a slash, for example "cache/log/" for TYPE_LOG.
        return storageDirectoryName.getPath();
    }

    public long getStorageMinSize() {
        return storageMinSize;
    }

    /**
     * 文件存储目录
     * */
    enum DirectoryName {
        FONT_DIRECTORY_NAME("font/"),
        DATA_DIRECTORY_NAME("data/"),
        FILE_DIRECTORY_NAME("file/"),
        IMAGE_DIRECTORY_NAME("image/"),
        ARTICLE_DIRECTORY_NAME("article/"),
        BOOK_DIRECTORY_NAME("book/"),
        VIDEO_DIRECTORY_NAME("video/"),
        THEME_DIRECTORY_NAME("theme/"),
        TEMPLATE_DIRECTORY_NAME("template/"),
        CACHE_DIRECTORY_NAME("cache/"),
        /**
         * Log, apk and http folders nest inside the cache folder, so clearing "cache/" would also
         * reach them.
         */
        LOG_DIRECTORY_NAME("cache/log/"),
        APK_DIRECTORY_NAME("cache/apk/"),
        HTTP_DIRECTORY_NAME("cache/http/");

        private String path;

        /**
         * @param path the path name
         */
        DirectoryName(String path) {
            this.path = path;
        }

        public String getPath() {
            return this.path;
        }
    }
}
