/*
 * Singleton wrapping one SQLite file with a single table keyed by file path. openDB must run
 * before insertData, while getStrData returns "" when the database is not open. Inserting the same
 * path again replaces the row, and after Close a later openDB reopens the file.
 */
package com.velsanix.foundation.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.nio.charset.StandardCharsets;

/**
 * SQLite store of downloaded building data: one row per file of an unzipped package, keyed by the
 * file's path, with the token (app key) and building it belongs to.
 */
public class BuildingDataDBManager {
    private static final String DB_NAME = "dx_building_data.db";
    private static final String TABLE = "building_data";
    private static BuildingDataDBManager sInstance;
    private SQLiteDatabase mDatabase;

    public static synchronized BuildingDataDBManager getInstance() {
        if (sInstance == null) {
            sInstance = new BuildingDataDBManager();
        }
        return sInstance;
    }

    public synchronized void openDB(Context context) {
        // A second call while the database is open does nothing.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS keeps the rows from earlier runs.
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (filepath TEXT PRIMARY KEY, appkey TEXT, bdid TEXT, data BLOB)");
    }

    public synchronized void insertData(String filePath, String appKey, String bdid, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("filepath", filePath);
        values.put("appkey", appKey);
        values.put("bdid", bdid);
        values.put("data", data);
        // The same file path replaces the whole row, appkey and bdid included.
        mDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored file as UTF-8 text, or "" when there is none. */
    public synchronized String getStrData(String filePath) {
        if (mDatabase == null) {
            return "";
        }
        // The path is the primary key, so there is at most one row; try-with-resources closes the
        // cursor.
        try (Cursor cursor = mDatabase.query(TABLE, new String[]{"data"}, "filepath=?",
                new String[]{filePath}, null, null, null)) {
            // A NULL blob, like a missing row, gives "".
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return new String(cursor.getBlob(0), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public synchronized void Close() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
