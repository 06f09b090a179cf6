/*
 * Creates the SQLite file of the bookshelf at schema version 1, making four tables the first time
 * the database is opened. Rows of these tables are read and written elsewhere; this class only
 * defines their columns and defaults.
 */
package com.bratevel.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The bookshelf database of the magazine SDK: downloaded issues, shelf folders, search history and
 * the favourites kept on the device (columns as DBHanlderDao reads and writes them).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "bratevel_bookshelf.db";
    /**
     * Raising VERSION makes SQLiteOpenHelper call onUpgrade on existing installs; onUpgrade leaves
     * the tables as they are, so schema changes for existing installs have to be written there.
     */
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Inserts that omit folderId, state, readProgress, readProgress_tuwen, state_tuwen, twRead
        // or readtime get 0, and fileType gets 1. The _tuwen columns mirror file, size, state and
        // progress for a second file of the same row.
        db.execSQL("create table user_mag_table (_id integer primary key autoincrement, fileId text, thumbnailURL text,"
                + " url text, path text, title text, issue text, createDate text, fileSize integer, folderId integer default 0,"
                + " state integer default 0, fileType integer default 1, twRead integer default 0, superId text, file_tuwen text,"
                + " filesize_tuwen integer, xtype_tuwen text, state_tuwen integer default 0, readProgress integer default 0,"
                + " readProgress_tuwen integer default 0, readtime integer default 0, first_letter text)");
        // parentId and rank default to 0 when an insert omits them.
        db.execSQL("create table user_folder_table (_id integer primary key autoincrement, content text, name text,"
                + " createDate text, parentId integer default 0, rank integer default 0)");
        db.execSQL("create table history_search_table (_id integer primary key autoincrement, type integer, content text,"
                + " createDate text)");
        db.execSQL("create table localstore_table (_id integer primary key autoincrement, userId text, bookId text,"
                + " magazineId text, title text, issue text, issueType text, pubDate text, thumbnail_small text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
