/*
 * SQLite helper for the app's local data, with two tables. The bookmarks table is read back in
 * chapter and character order, and the search history is keyed by the query text. Callers get one
 * shared helper through getInstance, which is rebuilt when the application Context changes. Each
 * method opens the database on demand and wraps SQLite errors in DbException, so callers handle
 * one checked exception type.
 */
package com.drarorel.android.nlc.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：电子书书签和检索历史。
 */
public class DaoUtils extends SQLiteOpenHelper {

    private static final String DB_NAME = "nlc.db";
    private static DaoUtils instance;
    private final Context mContext;

    private DaoUtils(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number without adding
        // migration steps leaves the old tables as they are.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    /** 应用的数据库（应用换了新的 Context 时重新打开） */
    public static synchronized DaoUtils getInstance() {
        Context context = CountryLibraryApplication.getContext();
        // Contexts are compared by reference. A different Context object closes the old helper
        // before a new one is made, so only one helper instance is kept here.
        if (instance == null || instance.mContext != context) {
            if (instance != null) {
                instance.close();
            }
            instance = new DaoUtils(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookmarks (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, bookId TEXT,"
                + " bookmarkname TEXT, chapterId INTEGER, charId INTEGER)");
        // The query text is the primary key, so each distinct term has one row; count and time
        // start at 0.
        db.execSQL("CREATE TABLE search (search TEXT PRIMARY KEY, count INTEGER NOT NULL DEFAULT 0,"
                + " time INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(BookMarksBean bean) throws DbException {
        ContentValues values = new ContentValues();
        values.put("userId", bean.getUserId());
        values.put("bookId", bean.getBookId());
        values.put("bookmarkname", bean.getBookmarkname());
        values.put("chapterId", bean.getChapterId());
        values.put("charId", bean.getCharId());
        try {
            // insertOrThrow throws SQLException on failure instead of returning -1, so the id set
            // here is a real row id.
            bean.setId(getWritableDatabase().insertOrThrow("bookmarks", null, values));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(BookMarksBean bean) throws DbException {
        try {
            getWritableDatabase().delete("bookmarks", "id = ?", new String[]{String.valueOf(bean.getId())});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** 用户 userId 在书 bookId 中的书签，按章节和位置排序 */
    public List<BookMarksBean> getBookMarksBeans(String userId, String bookId) throws DbException {
        List<BookMarksBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("bookmarks", null, "userId = ? AND bookId = ?",
                new String[]{String.valueOf(userId), String.valueOf(bookId)}, null, null, "chapterId, charId")) {
            while (c.moveToNext()) {
                BookMarksBean bean = new BookMarksBean();
                bean.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                bean.setUserId(c.getString(c.getColumnIndexOrThrow("userId")));
                bean.setBookId(c.getString(c.getColumnIndexOrThrow("bookId")));
                bean.setBookmarkname(c.getString(c.getColumnIndexOrThrow("bookmarkname")));
                bean.setChapterId(c.getInt(c.getColumnIndexOrThrow("chapterId")));
                bean.setCharId(c.getInt(c.getColumnIndexOrThrow("charId")));
                list.add(bean);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return list;
    }

    /** 记下一次检索：新词次数为 1，已有的次数加 1 */
    public void insert(SearchBean bean) throws DbException {
        // A null term is counted under the empty string.
        String search = bean.getSearch() == null ? "" : bean.getSearch();
        SQLiteDatabase db = getWritableDatabase();
        try {
            // The two steps make an upsert: the insert is skipped when the term already exists,
            // and the update then raises the count and time either way. Example: a new term goes
            // from 0 to 1, and searching it again makes it 2.
            db.execSQL("INSERT OR IGNORE INTO search (search, count, time) VALUES (?, 0, 0)", new Object[]{search});
            db.execSQL("UPDATE search SET count = count + 1, time = ? WHERE search = ?",
                    new Object[]{System.currentTimeMillis(), search});
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** 检索次数最多的词（次数相同时取最近的）；没有时为 null */
    public SearchBean getTopSearch() throws DbException {
        // Ordering by count and then time, with a limit of 1, picks the most-searched term. Two
        // terms tied at count 3 go to the one with the later time.
        try (Cursor c = getReadableDatabase().query("search", new String[]{"search", "count"}, null, null, null, null,
                "count DESC, time DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            SearchBean bean = new SearchBean(c.getString(0));
            bean.setCount(c.getInt(1));
            return bean;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }
}
