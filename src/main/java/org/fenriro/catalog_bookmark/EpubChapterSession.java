/*
 * Keeps the current chapter state in the "EPUB" SharedPreferences file and the provide type in a
 * separate "getProvideType" file. Both are reached through the application context, so any Context
 * passed in maps to the same store. Writes use apply, which queues the disk write while later
 * reads in the same process already see the new value. Getters fall back to null, false or -1 when
 * nothing has been stored.
 */
package org.fenriro.catalog_bookmark;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * EPUB 章节会话：当前 cbid/cid、章节目录 JSON、加载图标开关与 provideType 的持久化。
 */
public final class EpubChapterSession {

    private static final String PREFS = "EPUB";
    private static final String KEY_CBID         = "EPUB_CHAPTER_CBID";
    private static final String KEY_CID          = "EPUB_CHAPTER_CID";
    private static final String KEY_CHAPTER_JSON = "EPUB_CHAPTER";
    private static final String KEY_SHOW_ICON    = "EPUB_SHOW_ICON";

    private static final String PREFS_PROVIDE_TYPE = "getProvideType";
    private static final String KEY_PROVIDE_TYPE   = "getProvideType";

    private EpubChapterSession() {
    }

    private static SharedPreferences prefs(Context ctx) {
        return prefs(ctx, PREFS);
    }

    private static SharedPreferences prefs(Context ctx, String name) {
        return ctx.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getChapterCid(Context ctx) {
        return prefs(ctx).getString(KEY_CID, null);
    }

    public static String getChapterCbid(Context ctx) {
        return prefs(ctx).getString(KEY_CBID, null);
    }

    public static String getChapterCatalogJson(Context ctx) {
        return prefs(ctx).getString(KEY_CHAPTER_JSON, null);
    }

    public static boolean isShowLoadingIcon(Context ctx) {
        return prefs(ctx).getBoolean(KEY_SHOW_ICON, false);
    }

    /**
     * Writes cbid and cid in one edit so they change together; setChapterCid changes only the cid
     * and leaves the stored cbid as it was.
     */
    public static void setCurrentChapter(Context ctx, String cbid, String cid) {
        prefs(ctx).edit()
                .putString(KEY_CBID, cbid)
                .putString(KEY_CID, cid)
                .apply();
    }

    /**
     * The catalog JSON is stored as an opaque string; nothing here parses or checks it.
     */
    public static void setChapterCatalogJson(Context ctx, String catalogJson) {
        prefs(ctx).edit().putString(KEY_CHAPTER_JSON, catalogJson).apply();
    }

    public static void setChapterCid(Context ctx, String cid) {
        prefs(ctx).edit().putString(KEY_CID, cid).apply();
    }

    public static void setShowLoadingIcon(Context ctx, boolean show) {
        prefs(ctx).edit().putBoolean(KEY_SHOW_ICON, show).apply();
    }

    public static void setProvideType(Context ctx, int provideType) {
        prefs(ctx, PREFS_PROVIDE_TYPE).edit().putInt(KEY_PROVIDE_TYPE, provideType).apply();
    }

    public static int getProvideType(Context ctx) {
        return prefs(ctx, PREFS_PROVIDE_TYPE).getInt(KEY_PROVIDE_TYPE, -1);
    }

    /**
     * Returns true only when the stored type equals 11; an unset type reads as -1 and so returns
     * false.
     */
    public static boolean isYuanYueDuBook(Context ctx) {
        return getProvideType(ctx) == 11;
    }
}
