/*
 * Stores per-magazine bookmarks and reading position in SQLite through a single shared instance
 * built on DBHelper. Bookmarks go in pdf_bookmark_table, matched by fileId and pageNum. Current
 * page and read progress share one row per fileId in pdf_read_table; each save inserts that row on
 * first write and updates it afterwards. Every method asks the helper for the database, and the
 * helper keeps the open connection.
 */
package com.bratevel.pdfreadlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratevel.pdfreadlib.bean.BookmarkBean;

import java.util.ArrayList;
import java.util.List;

public class DBHanlderDao {
	private DBHelper dbHelper;
	private static DBHanlderDao dao;

	public static DBHanlderDao getInstance(Context con) {
		// Only the first caller's context is used; later contexts are ignored.
		if (dao == null) {
			dao = new DBHanlderDao(con);
		}
		return dao;
	}

	/** 重新建立数据库连接 */
	public static DBHanlderDao getNewInstance(Context con) {
		// closeDB nulls the old helper, so any reference still held to the previous instance must
		// not be used again.
		if (dao != null) {
			dao.closeDB();
		}
		dao = new DBHanlderDao(con);
		return dao;
	}

	private DBHanlderDao(Context con) {
		dbHelper = new DBHelper(con);
		// Opening for write runs onCreate or onUpgrade when the stored version differs, so the
		// tables exist before any query. close then releases the connection until a method reopens
		// it.
		dbHelper.getWritableDatabase();
		dbHelper.close();
	}

	private void closeDB() {
		try {
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper = null;
	}

	/** pdf书签列表 */
	public List<BookmarkBean> getDdfBookmarkList(String magId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selection = "fileId = ?";
		Cursor cursor = db.query("pdf_bookmark_table", null, selection,
				new String[] { magId }, null, null, "createDate DESC");
		List<BookmarkBean> beans = new ArrayList<BookmarkBean>();
		// 若存在文件的记录
		while (cursor.moveToNext()) {
			BookmarkBean bean = new BookmarkBean();
			// Columns are read by position from the DBHelper schema (0 id, 1 fileId, 2 pageNum, 3
			// des, 4 type, 5 createDate), so reordering that schema breaks this mapping; type is
			// not read back.
			bean.fileId = cursor.getString(1);
			bean.pageNum = cursor.getInt(2);
			bean.des = cursor.getString(3);
			beans.add(bean);
		}
		cursor.close();
		return beans;
	}

	/** 保存书签 */
	public void savePdfBookmark(BookmarkBean bean) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "insert into pdf_bookmark_table"
				+ " (fileId, pageNum, des, type, createDate) values (?,?,?,?,?)";
		// createDate holds epoch milliseconds, which the list query sorts newest first. Nothing
		// checks for an existing row, so saving the same page twice stores two bookmarks.
		Object[] s = { bean.fileId, bean.pageNum, bean.des, bean.type,
				System.currentTimeMillis() };
		db.execSQL(sql, s);
	}

	/** 删除书签 */
	public int delePdfBookmark(String fileId, int pageNum) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The page is bound as text. The method returns how many rows were removed, 0 when none
		// matched.
		int delete = db.delete("pdf_bookmark_table",
				"fileId = ? and pageNum = ?", new String[] { fileId,
						pageNum + "" });
		return delete;
	}

	/** 查找书签 */
	public boolean findPdfBookmarkRecord(String fileId, int page) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from pdf_bookmark_table"
				+ " where fileId = ? and pageNum = ?";
		String[] args = { fileId, page + "" };
		Cursor cursor = db.rawQuery(sql, args);
		int count = cursor.getCount();
		cursor.close();
		// Returns true when one or more bookmarks exist for that file and page.
		return count == 0 ? false : true;
	}

	/** 更新书签备注 */
	public void updatePdfBookmark(String fileId, int page, String des) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("des", des);
		// Changes the note on every row matching the file and page, including duplicates.
		db.update("pdf_bookmark_table", values,
				" fileId = ? and pageNum = ?", new String[] { fileId,
						page + "" });
	}

	/** 获取pdf的当前页 */
	public int getPdfCurrentPage(String magId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selection = "fileId=?";
		Cursor cursor = db.query("pdf_read_table", null, selection,
				new String[] { magId }, null, null, null);
		// Returns 0 when no row exists for the id.
		int page = 0;
		if (cursor.moveToFirst()) {
			page = cursor.getInt(cursor.getColumnIndex("currentPage"));
		}
		cursor.close();
		return page;
	}

	/** 设置当前pdf的当前页 */
	public void savePdfCurrentPage(String magId, int page) {

		// Keeps a single row per fileId by updating when one exists and inserting otherwise.
		if (hasInsertReadTable(magId)) {
			updatePdfCurrentPage(magId, page);
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("currentPage", page);
			values.put("fileId", magId);
			// A newly inserted row takes readProgress from the column default, 0.
			db.insert("pdf_read_table", null, values);
		}
	}

	/** 更新pdf当前页 */
	private void updatePdfCurrentPage(String magId, int page) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("currentPage", page);
		db.update("pdf_read_table", values, "fileId=?",
				new String[] { magId });
	}

	/** 获取阅读进度 */
	public float getPdfReadProgress(String magId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selection = "fileId=?";
		Cursor cursor = db.query("pdf_read_table", null, selection,
				new String[] { magId }, null, null, null);
		float progress = 0;
		if (cursor.moveToFirst()) {
			progress = cursor.getFloat(cursor.getColumnIndex("readProgress"));
		}
		cursor.close();
		return progress;
	}

	/** 保存阅读进度 */
	public void savePdfReadProgress(String magId, float progress) {
		// Progress only moves forward within 0 to 100. For example, with 40 stored, 30 is ignored,
		// 60 is written and 120 is ignored. A first insert writes the value without these checks.
		if (hasInsertReadTable(magId)) {
			float lastProgress = getPdfReadProgress(magId);
			// 新进度大于老进度
			if (progress > lastProgress && progress <= 100) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("readProgress", progress);
				db.update("pdf_read_table", values, "fileId=?",
						new String[] { magId });
			}
		} else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("readProgress", progress);
			// A row created here has no currentPage until savePdfCurrentPage updates it.
			values.put("fileId", magId);
			db.insert("pdf_read_table", null, values);
		}

	}

	private boolean hasInsertReadTable(String magId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selection = "fileId=?";
		Cursor cursor = db.query("pdf_read_table", null, selection,
				new String[] { magId }, null, null, null);
		// The row count decides insert versus update for both save methods.
		int count = cursor.getCount();
		cursor.close();
		return count == 0 ? false : true;
	}

	/** 清除阅读记录进度record */
	public void clearPdfRecord(String magId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deletes from both tables in one call, so bookmarks and position are reset together.
		db.delete("pdf_bookmark_table", "fileId=?",
				new String[] { magId });
		db.delete("pdf_read_table", "fileId=?", new String[] { magId });
	}
}
