/*
 * Maps a book name to files under the download directory. Chapter files take their names from
 * EpubChapterFiles, and whole-book files use the name plus a lowercased suffix; both are resolved
 * against dir(). checkChapter passes a chapter file to EpubChapterUtils, and delete removes a file
 * while reporting failure through its return value instead of throwing.
 */
package com.drarorel.android.nlc.utils;

import com.drarorel.android.nlc.base.CountryLibraryApplication;

import java.io.File;

import org.fenriro.catalog_bookmark.EpubChapterFiles;

/**
 * 负责把书名映射到本地文件路径：下载目录、章节文件与本书文件。
 */
public final class BookFileStore {

    private BookFileStore() {
    }

    /**
     * 已下载本地文件目录，取自{@link CountryLibraryApplication#getDownLoadPath()}。
     */
    public static File dir() {
        // Built anew on each call, so paths follow whatever download path the application reports
        // at that moment.
        return new File(CountryLibraryApplication.getDownLoadPath());
    }

    /** 章节文件名，统一委托{@link EpubChapterFiles}，自身不重复维护一份拼接逻辑。 */
    public static String chapterFileName(String bookName, String chapterName) {
        return EpubChapterFiles.chapterFileName(bookName, chapterName);
    }

    /** 章节文件的本地路径，由下载目录与章节文件名组装。 */
    public static File chapterFile(String bookName, String chapterName) {
        return new File(dir(), chapterFileName(bookName, chapterName));
    }

    // —— 本书文件（epub/pdf 同一入口）——

    /** 本书文件名：bookName + "." + 小写后缀，后缀为 null 时后缀部分为空。 */
    public static String bookFileName(String bookName, String suffix) {
        // Example: ("Guide", "EPUB") gives "Guide.epub", and a null suffix gives "Guide." with the
        // dot kept.
        return bookName + "." + (suffix == null ? "" : suffix.toLowerCase());
    }

    /** 本书文件的本地路径，由下载目录与本书文件名组装。 */
    public static File bookFile(String bookName, String suffix) {
        return new File(dir(), bookFileName(bookName, suffix));
    }

    /** 用{@link EpubChapterUtils}校验/修复章节文件并返回结果。 */
    public static EpubChapterUtils.CheckResult checkChapter(File chapterFile) {
        return EpubChapterUtils.validateAndRepair(chapterFile);
    }

    /**
     * 删除目标文件（文件不存在视为已删除）。
     *
     * 存在即尝试删除；删除失败只打日志、返回 false，不抛错不 toast。
     *
     * @param target 待删除的目标文件，可为 null
     * @return true=删除成功或目标本就不存在；false=删除失败
     */
    public static boolean delete(File target) {
        // A null target or one that is already missing counts as success, so callers can delete
        // without checking first.
        if (target == null || !target.exists()) {
            return true;
        }
        if (!target.delete()) {
            LogSuperUtil.e("zzhtest", "文件删除失败: " + target.getAbsolutePath());
            return false;
        }
        return true;
    }
}
