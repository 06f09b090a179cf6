/*
 * Stores reading notes for books in a single SQLite table through a helper created once per
 * process. Notes are written through toContentValues and read back through toBookDigests. They are
 * found in three ways: by content id with an optional chapter, by local row id, or by the pair of
 * note id and note info id. saveOrUpdateBookDigest checks for that pair with hasBookDigests, then
 * updates the matching rows or inserts a new one.
 */
package com.obdenix.epub.lectek.android.sfreader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;

import java.util.ArrayList;

public class BookDigestsDB extends SQLiteOpenHelper {
	//表名
	public static final String TABLE_NAME = "zq_book_note";

	//数据库表列
	public static final String _ID = "_id";
	/**
	 * Together with NOTE_INFO_ID this forms the pair that the existence check, the upsert and the
	 * note-id delete and update all match on.
	 */
	public static final String NOTE_ID = "note_id";
	/**服务器ID */
	public static final String NOTE_INFO_ID = "note_info_id";
	/** 内容 UID */
	public static final String CONTENT_ID = "content_id";
	/** 内容章节 */
	public static final String CHAPTERS_ID = "chapters_id";
	/** 内容在 内容章节中的偏移 */
	public static final String POSITION = "position";
	public static final String COUNT = "count";
	/**
	 * Neither toContentValues nor toBookDigests maps this column, so inserted rows keep its
	 * default of 0.
	 */
	public static final String UPATE_COUNT = "upate_count";
	public static final String USER_ID = "user_id";
	/** 添加时间 */
	public static final String DATE = "date";
	public static final String MSG = "msg";
	/** 颜色  背景颜色*/
	public static final String COLOR = "corlor";

	/** 内容 */
	public static final String DATA0 = "data0";
	/** 内容名称 */
	public static final String DATA1 = "data1";
	/** 内容 章节名称 */
	public static final String DATA2 = "data2";
	/** 来自标记  */
	public static final String DATA3 = "data3";
	/** 作者  */
	public static final String DATA4 = "data4";
	/** 来自url  */
	public static final String DATA5 = "data5";

	//数据库Name version

	public static final String DB_NAME = "zq_book_note.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file instead of onCreate,
	 * and onUpgrade here leaves the table as it is.
	 */
	private static final int DB_VERSION = 1;

	private static BookDigestsDB mBookDigestsDB = null;

	public static BookDigestsDB getInstance(Context context){
		if (mBookDigestsDB==null) {
			// Holding the application context keeps this long-lived singleton from keeping any
			// caller's context alive.
			mBookDigestsDB = new BookDigestsDB(context.getApplicationContext());
		}
		return mBookDigestsDB;
	}
	private BookDigestsDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The chapter default of -1 is the same value that getWhere treats as "any chapter".
		String sql = "CREATE TABLE "+TABLE_NAME
		+" ("+_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
				""+NOTE_ID+" TEXT, " +
				""+NOTE_INFO_ID+" TEXT, " +
				""+CONTENT_ID+" TEXT, " +
				""+CHAPTERS_ID+" INTEGER DEFAULT -1, " +
				""+USER_ID+" INTEGER DEFAULT -1, " +
				""+POSITION+" INTEGER DEFAULT -1, " +
				""+COUNT+" INTEGER DEFAULT -1, " +
				""+MSG+" TEXT, " +
				""+DATA0+" TEXT, " +
				""+DATA1+" TEXT, " +
				""+DATA2+" TEXT, " +
				""+DATA3+" TEXT, " +
				""+DATA4+" TEXT, " +
				""+DATA5+" TEXT, " +
				""+DATE+" INTEGER, " +
				""+UPATE_COUNT+" INTEGER DEFAULT 0, " +
				""+COLOR+" INTEGER DEFAULT -1" +
		");";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	/*********************
	 * |		------------------------------- 数据库操作---------------------------------------
	 *
	 *	*/
	private String getWhere(String uid,int chaptersId){
		// The uid is quoted by sqlEscapeString. For example, uid "42" with chaptersId 3 gives
		// content_id = '42' AND chapters_id=3, and chaptersId -1 drops the chapter condition.
		String str = CONTENT_ID+" = "+DatabaseUtils.sqlEscapeString(uid);
		if (chaptersId!=-1) {
			str = str +" AND "+CHAPTERS_ID+"="+chaptersId;
		}
		return str;
	}
	private String getWhere(long id){
		String str = _ID+"="+id;
		return str;
	}
	/**
	 * An empty or null list gives an empty string, which deleteBookDigestAll never passes on
	 * because it returns early first.
	 */
	private String getWhere(ArrayList<BookDigests> listBookMark){
		if (listBookMark==null || listBookMark.size()==0) {
			return "";
		}
		String str = _ID+" IN (";
		for (BookDigests books : listBookMark) {
			str = str +""+books.getId()+",";
		}
		// The trailing -1 closes the last comma, so ids 5 and 9 give _id IN (5,9,-1); -1 never
		// matches an AUTOINCREMENT id.
		str = str + "-1)";
		return str;
	}

	public ArrayList<BookDigests> getListBookDigests(String uid){
		return getListBookDigests(uid, -1);
	}
	/**
	 * A null uid returns null, while no matching rows returns an empty list. No order is given, so
	 * rows come back in whatever order SQLite yields.
	 */
	public ArrayList<BookDigests> getListBookDigests(String uid ,int chaptersId){
		ArrayList<BookDigests> list = new ArrayList<BookDigests>();
		if (uid==null) {
			return null;
		}
		// Each row the cursor yields is mapped by toBookDigests, and the cursor is closed before
		// the list is returned.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, getWhere(uid,chaptersId), null, null, null, null);
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				do {
					BookDigests books = toBookDigests(cursor);
					list.add(books);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}


		return list;
	}
	public ArrayList<BookDigests> getListBookDigests(){
		ArrayList<BookDigests> list = new ArrayList<BookDigests>();
		SQLiteDatabase db = this.getReadableDatabase();
		// No selection is given, so every note of every book is returned.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				do {
					BookDigests books = toBookDigests(cursor);
					list.add(books);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
	public BookDigests getBookDigests(long id){
		BookDigests mBookDigests = null;
		// A negative id returns null without a query; otherwise only the first matching row is
		// mapped.
		if (id<0) {
			return null;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TABLE_NAME, null, getWhere(id), null, null, null, null);
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				mBookDigests = toBookDigests(cursor);
			}
			cursor.close();
		}
		return mBookDigests;
	}

	public boolean hasBookDigests(BookDigests mBookDigests){
		if (mBookDigests==null) {
			return false;
		}
		SQLiteDatabase db = this.getReadableDatabase();
		// Both ids are bound as arguments, so the values need no escaping.
		String selection = NOTE_ID + " = ? AND " + NOTE_INFO_ID + " = ?";
		String selectionArgs[] = { mBookDigests.getNoteId(), mBookDigests.getNoteInfoId() };
		Cursor cursor = db.query(BookDigestsDB.TABLE_NAME, null, selection, selectionArgs, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			cursor.close();
		}

		return false;
	}

	public void saveOrUpdateBookDigest(BookDigests mBookDigests) {
		if (mBookDigests == null){
			return;
		}

		// The existence check and the update both match on the note id pair, so the digest need
		// not carry its local row id.
		if (hasBookDigests(mBookDigests)){
			// 已经存在的传入服务器笔记更新本地笔记
			SQLiteDatabase db = this.getWritableDatabase();
			// Every column that toContentValues maps is overwritten on all rows sharing the pair,
			// with the same pair written back.
			db.update(TABLE_NAME, toContentValues(mBookDigests), NOTE_ID + " = ? AND " + NOTE_INFO_ID + " = ?",
					new String[]{ mBookDigests.getNoteId(), mBookDigests.getNoteInfoId() });
		} else {
			// No row matched the pair, so a new row is inserted and SQLite assigns its _id.
			saveBookDigest(mBookDigests);
		}
	}


	/**
	 * 插入一条笔记
	 */
	public long saveBookDigest(BookDigests mBookDigests){
		if (mBookDigests==null) {
			return -1;
		}
		ContentValues values = toContentValues(mBookDigests);
		SQLiteDatabase db = this.getWritableDatabase();
		// The new _id is returned, or -1 when the insert fails.
		long id = db.insert(TABLE_NAME, null, values);
		return id;
	}

	/**
	 * 修改一条笔记
	 */
	public int updateBookDigest(BookDigests mBookDigests){
		// This needs the local row id, which toBookDigests sets from _id; the count of rows
		// changed is returned.
		if (mBookDigests==null || mBookDigests.getId()<0) {
			return 0;
		}
		ContentValues values = toContentValues(mBookDigests);
		SQLiteDatabase db = this.getWritableDatabase();
		int numInt = db.update(TABLE_NAME, values, getWhere(mBookDigests.getId()), null);
		return numInt;
	}

	public int deleteBookDigest(BookDigests mBookDigests){
		if (mBookDigests==null) {
			return 0;
		}
		int numInt = 0;
		long id = mBookDigests.getId();
		// A negative id means the note has no local row, so nothing is deleted and 0 is returned.
		if (id>-1) {
			SQLiteDatabase db = this.getWritableDatabase();
			numInt = db.delete(TABLE_NAME, getWhere(id), null);
		}


		return numInt;
	}

	public int deleteBookDigestWithNoteId(String noteId, String noteInfoId){
		SQLiteDatabase db = this.getWritableDatabase();
		String selection = NOTE_ID + " = ? AND " + NOTE_INFO_ID + " = ?";
		String selectionArgs[] = { noteId, noteInfoId };
		// Every row with the given pair is removed, and the count is returned.
		int numInt = db.delete(TABLE_NAME, selection, selectionArgs);
		return numInt;
	}

	/**
	 * Only NOTE_ID is rewritten on rows matching the old pair; NOTE_INFO_ID and all other columns
	 * keep their values.
	 */
	public int updateBookDigestWithNoteId(String existNoteId, String existNoteInfoId, String noteId){
		SQLiteDatabase db = this.getWritableDatabase();
		String whereClause = NOTE_ID + " = ? AND " + NOTE_INFO_ID + " = ?";
		String whereArgs[] = { existNoteId, existNoteInfoId };
		ContentValues values = new ContentValues();
		values.put(NOTE_ID, noteId);
		int numInt = db.update(TABLE_NAME, values, whereClause, whereArgs);
		return numInt;
	}

	public int deleteBookDigestAll(ArrayList<BookDigests> list){
		if (list==null || list.size()==0) {
			return 0;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		// All listed notes are removed by one DELETE using the IN clause built from their local
		// ids.
		int numInt = db.delete(TABLE_NAME, getWhere(list), null);
		return numInt;
	}
	/**************************  ------------------------------- 数据库操作---------------------------------------  ***********************/

	public static ContentValues toContentValues(BookDigests mBookDigests){
		if (mBookDigests==null) {
			return null;
		}
		ContentValues values = new ContentValues();
		values.put(NOTE_ID, mBookDigests.getNoteId());
		values.put(NOTE_INFO_ID, mBookDigests.getNoteInfoId());
		values.put(CONTENT_ID, mBookDigests.getContentId());
		values.put(CHAPTERS_ID, mBookDigests.getChaptersId());
		values.put(COUNT, mBookDigests.getCount());
		values.put(POSITION, mBookDigests.getPosition());
		values.put(COLOR, mBookDigests.getBGColor());
		values.put(MSG, mBookDigests.getMsg());
		values.put(DATE, mBookDigests.getDate());
		values.put(DATA0, mBookDigests.getContent());
		values.put(DATA2, mBookDigests.getChaptersName());
		values.put(DATA1,mBookDigests.getContentName());
		values.put(DATA3,mBookDigests.getFromType());
		values.put(DATA4,mBookDigests.getAuthor());
		values.put(DATA5,mBookDigests.getUrl());
		return values;
	}

	private BookDigests toBookDigests(Cursor cursor){
		if (cursor==null) {
			return null;
		}
		BookDigests mBookDigests = new BookDigests();

		// Columns are looked up by name, so this mapping does not depend on the column order set
		// in onCreate.
		mBookDigests.setId(cursor.getLong(cursor.getColumnIndex(_ID)));
		mBookDigests.setNoteId(cursor.getString(cursor.getColumnIndex(NOTE_ID)));
		mBookDigests.setNoteInfoId(cursor.getString(cursor.getColumnIndex(NOTE_INFO_ID)));
		mBookDigests.setContentId(cursor.getString(cursor.getColumnIndex(CONTENT_ID)));
		mBookDigests.setChaptersId(cursor.getInt(cursor.getColumnIndex(CHAPTERS_ID)));
		mBookDigests.setPosition(cursor.getInt(cursor.getColumnIndex(POSITION)));
		mBookDigests.setCount(cursor.getInt(cursor.getColumnIndex(COUNT)));
		mBookDigests.setBGColor(cursor.getInt(cursor.getColumnIndex(COLOR)));
		mBookDigests.setMsg(cursor.getString(cursor.getColumnIndex(MSG)));
		mBookDigests.setDate(cursor.getLong(cursor.getColumnIndex(DATE)));

		mBookDigests.setContent(cursor.getString(cursor.getColumnIndex(DATA0)));
		mBookDigests.setChaptersName(cursor.getString(cursor.getColumnIndex(DATA2)));
		mBookDigests.setContentName(cursor.getString(cursor.getColumnIndex(DATA1)));
		// DATA3 is declared TEXT but read as an int, which works because the value comes from
		// getFromType when the row is written.
		mBookDigests.setFromType(cursor.getInt(cursor.getColumnIndex(DATA3)));
		mBookDigests.setAuthor(cursor.getString(cursor.getColumnIndex(DATA4)));
		mBookDigests.setUrl(cursor.getString(cursor.getColumnIndex(DATA5)));
		return mBookDigests;
	}

}
