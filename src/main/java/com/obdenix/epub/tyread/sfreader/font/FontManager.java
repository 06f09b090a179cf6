/*
 * Keeps the reader's list of downloadable fonts and the user's chosen font. It loads the records
 * from FontDB once, sorted by order, and resets any that were left mid-download. It downloads a
 * font file on a background thread, resuming a partial file with an HTTP Range request. It posts
 * progress and failure messages to a Handler and writes state changes back to FontDB on
 * short-lived threads. The preferred and target font paths are cached in static fields and backed
 * by SharedPreferences.
 */
package com.obdenix.epub.tyread.sfreader.font;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obdenix.epub.lectek.android.sfreader.util.Constants;
import com.obdenix.epub.tyread.ZQReaderApp;
import com.obdenix.epub.tyread.sfreader.font.FontDB.FontRecord;
import com.obdenix.epub.tyread.sfreader.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FontManager {

    private static final String TAG = FontManager.class.getSimpleName();
    private static final String PREF_FONT = "PREF_FONT";
    private static final String PREF_FONT_KEY_PATH = "PREF_FONT_KEY_PATH";
    private static final String PREF_FONT_KEY_TARGET_FONT = "PREF_FONT_KEY_TARGET_FONT";
    private static final int WHAT_DOWNLOAD_UPDATED = 1;
    private static final int WHAT_DOWNLOAD_FAILED = 2;
    /**
     * Created lazily by getInstance, so FontDB is first queried on the first call.
     */
    private static FontManager sInstance;
    private Handler mHandler = new MyHandler();
    private List<FontRecord> mList;
    /**
     * A null value means the path has not yet been read from SharedPreferences; once loaded or
     * set, it is never null again, because setters turn null into an empty string.
     */
    private static String sFontPath = null;
    private static String sFontTarget = null;
    private static final Comparator<FontDB.FontRecord> sOrderComparator = new Comparator<FontDB.FontRecord>() {
        @Override
        public int compare(
                com.obdenix.epub.tyread.sfreader.font.FontDB.FontRecord lhs,
                com.obdenix.epub.tyread.sfreader.font.FontDB.FontRecord rhs) {
            // Sorts in ascending order: for lhs.order 3 and rhs.order 5 this returns -1, for equal
            // orders 0, otherwise 1.
            return ((lhs.order <= rhs.order) ? ((lhs.order >= rhs.order) ? 0 : -1)
                    : 1);
        }
    };

    private FontManager() {
        mList = FontDB.getInstance().queryAllRecords();
        // A null query result becomes an empty list, so the other methods can iterate mList
        // without null checks.
        if (mList == null) {
            mList = new ArrayList<FontDB.FontRecord>();
        }
        Collections.sort(mList, sOrderComparator);

        // 当停止阅读时可能会处于下载中状态， 所以将其归零
        for (FontDB.FontRecord fr : mList) {
            // downloadFont refuses records already in STATE_DOWNLOADING, so a download cut off in
            // an earlier session would otherwise stay stuck and could never be restarted.
            if (fr.state == FontDB.STATE_DOWNLOADING) {
                updateFontRecord(fr.name, FontDB.STATE_REMOTE);
            }
        }
    }

    public static FontManager getInstance() {
        if (sInstance == null) {
            synchronized (FontManager.class) {
                if (sInstance == null) {
                    sInstance = new FontManager();
                }
            }
        }
        return sInstance;
    }

    public List<FontRecord> getFontRecordList() {
        // The list is copied, but the FontRecord objects are shared, so a caller who changes a
        // record's fields changes the manager's view as well.
        return new ArrayList<FontRecord>(mList);
    }

    /**
     * 下载字体包
     */
    public void downloadFont(FontRecord record) {
        if (record == null) {
            return;
        }
        // The state checks and the download use this copy; the entry in mList is updated only by
        // name, through updateFontRecord.
        final FontRecord fr = record.clone();
        if (fr.state == FontDB.STATE_LOCAL
          || fr.state == FontDB.STATE_DOWNLOADING) {
            return;
        }
        if (TextUtils.isEmpty(fr.url)) {
            return;
        }

        // The record is marked before the thread starts, so a second call made before the download
        // ends returns early.
        updateFontRecord(fr.name, FontDB.STATE_DOWNLOADING);

        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                InputStream in_t = null;
                RandomAccessFile raf = null;
                try {
                    Utils.ensureFolder(Constants.BOOKS_FONTS);

                    String path = getFontPathByUrl(fr);

                    File fontFile = new File(path);
                    int nowSize = 0;
                    // A directory at the font path is deleted, and the download starts from zero.
                    if (fontFile.exists()) {
                        if (!fontFile.isDirectory())
                            nowSize = (int) fontFile.length();
                        else
                            fontFile.delete();
                    }
                    Log.d(TAG, "path:" + path + " nowSize:" + nowSize);

                    String localurl = fr.url;
                    URL url = new URL(localurl);
                    int totalSize = 0;

                    // When part of the file exists, a first connection only reads the full content
                    // length. A file of exactly that length counts as complete, and a local file
                    // longer than the remote one is discarded.
                    if (nowSize > 0) {
                        URLConnection connection = url.openConnection();
                        in_t = connection.getInputStream();
                        totalSize = connection.getContentLength();
                        in_t.close();
                        in_t = null;
                        if (totalSize == nowSize) {
                            Message message = mHandler.obtainMessage(
                                    WHAT_DOWNLOAD_UPDATED, nowSize, totalSize, fr.name);
                            mHandler.sendMessage(message);
                            return;
                        }
                        if (nowSize > totalSize) {
                            if (fontFile.exists()) {
                                fontFile.delete();
                            }
                            nowSize = 0;
                        }
                    }

                    URLConnection connection = url.openConnection();

                    if (nowSize > 0) {
                        // Asks only for the missing tail. With 100000 bytes on disk and a
                        // 300000-byte font, the request is "bytes=100000-", the reply length is
                        // 200000, and totalSize is 300000.
                        connection.setRequestProperty("Range", "bytes=" + nowSize + "-");
                    }
                    in = connection.getInputStream();
                    int length = connection.getContentLength();
                    totalSize = nowSize + length;
                    Log.d(TAG, "contentLength:" + length + " total:" + totalSize);

                    byte[] buffer = new byte[1024 * 4];
                    int len = -1;
                    int downLoadSize = 0;
                    // "rw" opens the existing file without truncating it, so the seek below
                    // appends after the bytes already on disk.
                    raf = new RandomAccessFile(fontFile, "rw");
                    if (nowSize > 0) {
                        raf.seek(nowSize);
                    }
                    while ((len = in.read(buffer)) != -1) {
                        raf.write(buffer, 0, len);
                        nowSize += len;
                        downLoadSize += len;
                        // Throttles progress messages: the counter resets only after it passes
                        // 409600 bytes, which takes 101 full 4 KiB reads.
                        if (downLoadSize > 400 * 1024) {
                            Message message =
                              mHandler.obtainMessage(
                                WHAT_DOWNLOAD_UPDATED, nowSize, totalSize, fr.name);
                            mHandler.sendMessage(message);
                            downLoadSize = 0;
                        }
                    }
                    // Sent once the stream ends. arg1 is the final size, arg2 the expected total
                    // and obj the font name, the same layout as the progress messages.
                    Message message = mHandler.obtainMessage(
                            WHAT_DOWNLOAD_UPDATED, nowSize, totalSize, fr.name);
                    mHandler.sendMessage(message);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage(WHAT_DOWNLOAD_FAILED, fr.name);
                    mHandler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage(WHAT_DOWNLOAD_FAILED, fr.name);
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage(WHAT_DOWNLOAD_FAILED, fr.name);
                    mHandler.sendMessage(msg);
                } finally {
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != in_t) {
                        try {
                            in_t.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != raf) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Returns an empty string when the record lacks a url or a name. findFontRecordByPath never
     * matches that empty string, because it rejects empty input.
     */
    public static String getFontPathByUrl(FontRecord fr) {
        if (fr == null || TextUtils.isEmpty(fr.url) || TextUtils.isEmpty(fr.name)) {
            return "";
        }
        return Constants.BOOKS_FONTS + fr.name + ".ttf";
    }

    /**
     * The in-memory state changes at once, and the database write runs on a new thread. Only the
     * first record with the given name is changed.
     */
    public void updateFontRecord(String name, int state) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        for (final FontRecord fr : mList) {
            if (name.equals(fr.name)) {
                fr.state = state;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FontDB.getInstance().updateRecord(fr);
                    }
                }).start();
                break;
            }
        }
    }

    /**
     * 更新字体包下载百分比
     */
    public void updateFontDownloadRatio(String name, int nowSize, int totalSize) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        for (FontRecord fr : mList) {
            if (name.equals(fr.name)) {
                // Float division: a totalSize of zero gives Infinity, or NaN when nowSize is also
                // zero, instead of throwing.
                fr.downloadRatio = (float) nowSize / (float) totalSize;
                break;
            }
        }

    }

    /**
     * The cache holds an empty string for null, while the raw value goes to the preferences.
     * Putting null there removes the key, so a later cold read also gives the empty default.
     */
    public static void setPreferedFont(String fontPath) {
        sFontPath = fontPath;
        if (sFontPath == null) {
            sFontPath = "";
        }
        ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT, Context.MODE_PRIVATE).edit()
                .putString(PREF_FONT_KEY_PATH, fontPath).apply();
    }

    /**
     * Reads SharedPreferences only on the first call in the process; after that it returns the
     * cached value.
     */
    public static String getPreferedFont() {
        if (sFontPath == null) {
            SharedPreferences perf = ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT,
                    Context.MODE_PRIVATE);
            sFontPath = perf.getString(PREF_FONT_KEY_PATH, "");
        }
        return sFontPath;
    }

    /**
     * Same caching and null handling as setPreferedFont, under a separate preference key.
     */
    public static void setTargetFont(String fontpath) {
        sFontTarget = fontpath;
        if (sFontTarget == null) {
            sFontTarget = "";
        }
        ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT, Context.MODE_PRIVATE).edit()
                .putString(PREF_FONT_KEY_TARGET_FONT, fontpath).apply();
    }

    public static String getTargetFont() {
        if (sFontTarget == null) {
            SharedPreferences perf = ZQReaderApp.getInstance().getSharedPreferences(PREF_FONT,
                    Context.MODE_PRIVATE);
            sFontTarget = perf.getString(PREF_FONT_KEY_TARGET_FONT, "");
        }
        return sFontTarget;
    }

    /**
     * 遍历字体记录列表, 将path对应的FontRecord返回
     */
    public FontRecord findFontRecordByPath(String fontPath) {
        // Matches by rebuilding each record's local path from its name, so a record is found even
        // if its file is not present on disk.
        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }

        for (FontRecord fr : mList) {
            String path = getFontPathByUrl(fr);
            if (fontPath.equals(path)) {
                return fr;
            }
        }

        return null;
    }

    /**
     * Called when a font fails to load. The preferred font is always cleared, but the file is
     * deleted and the record reset to remote only when external storage is mounted and the fonts
     * folder exists.
     */
    public void onLoadFontError(FontRecord fr) {
        if (fr == null) {
            return;
        }

        // 置空 sp
        setPreferedFont(null);

        // 删除对应字库
        if (isSDCardExists() && (new File(Constants.BOOKS_FONTS)).exists()) {
            File fd = new File(getFontPathByUrl(fr));
            if (fd.exists()) {
                fd.delete();
            }
            // 更新数据库
            updateFontRecord(fr.name, FontDB.STATE_REMOTE);
        }
    }

    /**
     * 判断SDCard是否存在
     */
    private static boolean isSDCardExists() {
        // Compares the state string against MEDIA_MOUNTED, so a read-only mount counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Receives the progress and failure messages posted by the download thread, on the Looper of
     * the thread that created the singleton.
     */
    private static class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
        }

    }

}
