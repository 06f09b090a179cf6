/*
 * Stores font entries in one SQLite table and converts between its rows and FontRecord objects.
 * Callers get the shared helper through getInstance and use queryAllRecords, updateRecord and
 * deleteRecord, which are synchronized on that helper. Names are URL-encoded as UTF-8 before they
 * are written or matched, and decoded when read. The name column therefore holds the encoded form,
 * and every lookup condition must use it too. A failed read or write closes the helper so that the
 * next call reopens the database.
 */
package com.obdenix.epub.tyread.sfreader.font;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.obdenix.epub.tyread.ZQReaderApp;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FontDB extends SQLiteOpenHelper implements Cloneable {
	private static FontDB sInstance;

	/**
	 * Lazily creates one helper bound to the application context, using database file
	 * "Font.records" at version 1. The class lock makes concurrent first calls share a single
	 * instance.
	 */
	static FontDB getInstance() {
		synchronized (FontDB.class) {
			if (sInstance == null) {
				sInstance = new FontDB(ZQReaderApp.getInstance(),
		                "Font.records", null, 1);
			}
		}
		return sInstance;
	}
	
	public static final int STATE_REMOTE = 0;
	public static final int STATE_LOCAL = 1;
	public static final int STATE_DOWNLOADING = 2;

	private static final String TABLE_NAME = "FontRecords";

	private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
	        + TABLE_NAME + " (_id INTEGER PRIMARY KEY,"
	        + "url TEXT," + "name TEXT,"
	        + "prevd TEXT," + "prevn TEXT,"
	        + "state INTEGER," + "size INTEGER," + "position INTEGER);";

	private static final String URL = "url";
	private static final String NAME = "name";
	private static final String PREVIEW_DAY = "prevd";
	private static final String PREVIEW_NIGHT = "prevn";
	private static final String STATE = "state";
	private static final String ORDER = "position";
	private static final String SIZE = "size";

	public FontDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
	        int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CREATE_TABLE);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns null rather than an empty list when the table has no rows or the read fails.
	 */
	synchronized List<FontRecord> queryAllRecords() {
		return innerQueryRecordList(null);
	}

	/**
	 * Upserts by name. If no stored row has the encoded name, it inserts one and returns the new
	 * row id. If rows match, it updates all of them and returns how many changed. It returns -1
	 * for a null or nameless record, or on failure.
	 */
	synchronized long updateRecord(FontRecord record) {
		if (record == null || !record.isValid())
			return -1;

		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				recordToContentValues(values, record);
				// The values already hold the encoded name, for example "My Font" becomes
				// "My+Font", so the condition matches the form stored in the column.
				String condition = NAME + "=\'"
				        + values.getAsString(NAME) + "\'";
				List<FontRecord> list = innerQueryRecordList(condition);
				// innerQueryRecordList yields null for zero rows, so either check means no
				// existing row has this name.
				if (list == null || list.isEmpty()) {
					result = insertRecord(record);
				}
				else {
					result = db.update(TABLE_NAME, values, condition, null);
				}
			}
		}
		catch (SQLiteException e) {
			e.printStackTrace();
			close();
		}
		return result;
	}

	synchronized void deleteRecord(FontRecord record) {
		if (record != null && record.isValid()) {
			try {
				// Encodes the name the same way recordToContentValues does, so the condition finds
				// the stored row.
				String condition = NAME + "=\'" + URLEncoder.encode(record.name, "utf-8") + "\'";
				SQLiteDatabase db = getWritableDatabase();
				db.delete(TABLE_NAME, condition, null);
			}
			catch (SQLException e) {
				e.printStackTrace();
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private long insertRecord(FontRecord record) {
		long result = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				ContentValues values = new ContentValues();
				recordToContentValues(values, record);
				result = db.insert(TABLE_NAME, null, values);
			}
		}
		catch (SQLiteException e) {
			e.printStackTrace();
			close();
		}
		return result;
	}

	/**
	 * downloadRatio is not written because the table has no column for it, so a record read back
	 * has it at 0.
	 */
	private void recordToContentValues(ContentValues values,
	        FontRecord record) {
		values.put(URL, record.url);
		try {
			values.put(NAME, URLEncoder.encode(record.name, "utf-8"));
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			values.put(NAME, record.name);
		}
		values.put(PREVIEW_DAY, record.previewDayUrl);
		values.put(PREVIEW_NIGHT, record.previewNightUrl);
		values.put(STATE, record.state);
		values.put(ORDER, record.order);
		values.put(SIZE, record.size);
	}

	/**
	 * A null condition selects every row.
	 */
	private List<FontRecord> innerQueryRecordList(String condition) {
		List<FontRecord> result = null;
		Cursor cursor = null;
		// the database stays open only after a successful read
		boolean succeeded = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			cursor = db.query(TABLE_NAME, null, condition, null, null, null,
			        null);
			if (cursor == null) {
				return null;
			}
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				if (result == null) {
					result = new ArrayList<FontRecord>();
				}
				// cursorToRecord throws IllegalArgumentException when a required column is
				// missing. The catch below then discards the whole list, not just that row.
				FontRecord record = cursorToRecord(cursor);
				if (record != null)
					result.add(record);
				cursor.moveToNext();
			}
			succeeded = true;
		}
		catch (SQLException e) {
			e.printStackTrace();
			result = null;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
			result = null;
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// Closing the helper after a failed query drops the open database, so the next
			// getWritableDatabase call reopens it.
			if (!succeeded) {
				close();
			}
		}
		return result;
	}

	private FontRecord cursorToRecord(Cursor cursor)
	        throws IllegalArgumentException {
		FontRecord record = new FontRecord();
		record.url = cursor
		        .getString(cursor.getColumnIndexOrThrow(URL));
		String encodedName = cursor.getString(cursor
		        .getColumnIndexOrThrow(NAME));
		try {
			// Decoding reverses the encoding done on write, turning "My+Font" back into "My Font".
			record.name = URLDecoder.decode(encodedName, "utf-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			record.name = encodedName;
		}

		record.previewDayUrl = cursor.getString(cursor.getColumnIndex(PREVIEW_DAY));
		record.previewNightUrl = cursor.getString(cursor.getColumnIndex(PREVIEW_NIGHT));

		record.state = cursor
		        .getInt(cursor.getColumnIndexOrThrow(STATE));
		record.order = cursor.getInt(cursor
		        .getColumnIndexOrThrow(ORDER));
		record.size = cursor.getInt(cursor.getColumnIndex(SIZE));
		return record;
	}

	public static class FontRecord {
		public String url;
		public String name;
		public String previewDayUrl;
		public String previewNightUrl;
		public int state;
		public float downloadRatio;
		public int order;
		public int size;

		/**
		 * A record needs a non-empty name because the encoded name is the key that updates and
		 * deletes match on.
		 */
		public boolean isValid() {
			return !TextUtils.isEmpty(name);
		}

		@Override
		public FontRecord clone() {
			FontRecord newObj = new FontRecord();
			newObj.url = url;
			newObj.name = name;
			newObj.state = state;
			newObj.order = order;
			newObj.downloadRatio = downloadRatio;
			return newObj;
		}
	}
}
