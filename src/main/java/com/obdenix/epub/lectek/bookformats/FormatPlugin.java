/*
 * Abstract base for per-format book readers. Subclasses open the book in init, then answer for its
 * metadata, cover, table of contents and chapter resources. The base holds the shared file state,
 * which PluginManager fills through setFileName and setFileNameWithoutExtension before it calls
 * init. It also holds the screen size, an update-tip flag and a string-change hook.
 */
package com.obdenix.epub.lectek.bookformats;

import com.obdenix.epub.lectek.bookformats.ceb.resources.ChangeStringInterface;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;
import com.obdenix.epub.lectek.bookformats.exception.TocItemNotFoundException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 格式管理器的抽象
 */
public abstract class FormatPlugin {
    protected boolean mIsMetaInfoAquired = false;
    public boolean isSystemFormat;

    protected String fileName;
    protected String fileNameWithoutExtension;
    protected String filePath;

    protected ChangeStringInterface changeStringInterface;
    /**
     * This field is static, so one value is shared by every plugin instance; setting it for one
     * book changes what all of them see.
     */
    public static String contentId;

    /**
     * isSystemFormat starts true for every plugin, and subclasses or callers may clear it later.
     */
    public FormatPlugin() {
        isSystemFormat = true;
    }

    protected long fileSize;

    public abstract void recyle();

    public abstract void init() throws NullPointerException;

    public abstract boolean isMetaInfoAcquired();

    public abstract BookMetaInfo getBookMetaInfo();

    public abstract String getBookCoverImagePath();

    public abstract InputStream getBookCoverImageStream();

    public String getFileName() {
        return fileName;
    }

    public String getFileNameWithoutExtension() {
        return fileNameWithoutExtension;
    }

    public void setFileNameWithoutExtension(String fileNameWithoutExtension) {
        this.fileNameWithoutExtension = fileNameWithoutExtension;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // The size is read from disk at the moment the name is set. File.length() yields 0 when
        // nothing exists at that path, so a missing file is not reported here.
        fileSize =  new File(fileName).length();
    }

    /**
     * 获取章节资源文件
     */
    public abstract InputStream getChapterResourceFile(String fileName)
            throws Exception;

    /**
     * Formats without paged chapter data keep this default and return null, so callers must handle
     * a null result.
     */
    public PageData getChapterContent(int chapterIndex)
            throws Exception {
        return null;
    }

    public abstract ArrayList<TOCItem> getTocItems()
            throws TocItemNotFoundException;

    /**
     * 在线书籍路径
     */
    private String booksOnlinePath;

    /**
     * 设置在线书籍路径
     */
    public void setBooksOnlinePath(String path) {
        booksOnlinePath = path;
    }

    /**
     * 是否提示过更新
     */
    private boolean isHadUpdateTip = false;

    public boolean isHadUpdateTip() {
        return isHadUpdateTip;
    }

    public abstract String getBookLocalCoverImagePath(String filePath);

    public void setHadUpdateTip(boolean isHadUpdateTip) {
        this.isHadUpdateTip = isHadUpdateTip;
    }

    /**
     * Screen size stored for subclasses; only the width has a getter here.
     */
    private int screenWidth;
    private int screenHeight;

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public ChangeStringInterface getChangeStringInterface() {
        return changeStringInterface;
    }

    public void setChangeStringInterface(
            ChangeStringInterface changeStringInterface) {
        this.changeStringInterface = changeStringInterface;
    }

}
