/*
 * Declares version 1 of bratevelRead.db, whose file path comes from
 * SDSQLiteOpenHelper.getDatabasePath. onCreate builds the bookmark and read-progress tables.
 * onUpgrade drops and rebuilds both, so any version change erases every saved bookmark and
 * progress row.
 */
package com.bratevel.pdfreadlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper extends SDSQLiteOpenHelper{

	public DBHelper(Context context) {
		super(context, "bratevelRead.db", null, 1);
	}

	private final String pdf_bookmark_sql = "CREATE TABLE IF NOT EXISTS pdf_bookmark_table (id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "fileId TEXT(20), pageNum integer, des TEXT(500), type integer, createDate Date)";
	private final String pdf_read_sql = "CREATE TABLE IF NOT EXISTS pdf_read_table (id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ "fileId TEXT(20),currentPage INTEGER,readProgress FLOAT DEFAULT '0')";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(pdf_bookmark_sql);
		db.execSQL(pdf_read_sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS pdf_bookmark_table");
		db.execSQL("DROP TABLE IF EXISTS pdf_read_table");
		onCreate(db);
	}
}
