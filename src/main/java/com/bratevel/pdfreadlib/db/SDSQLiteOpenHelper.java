package com.bratevel.pdfreadlib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.bratevel.pdfreadlib.utils.ConstantUtil;

import java.io.File;

/**
 * Works like SQLiteOpenHelper, but the file path comes from getDatabasePath, which builds it under
 * ConstantUtil.getBasePath().
 */
public abstract class SDSQLiteOpenHelper {

	private SQLiteDatabase mDatabase = null;
	private boolean mIsInitializing = false;
	private final String mName;
	private final SQLiteDatabase.CursorFactory mFactory;
	private final int mNewVersion;

	public SDSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		if (version < 1)
			throw new IllegalArgumentException("Version must be >= 1, was "
					+ version);
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	/**
	 * Create and/or open a database that will be used for reading and writing.
	 * Once opened successfully, the database is cached, so you can call this
	 * method every time you need to write to the database. (Make sure to call
	 * {@link #close} when you no longer need the database.) Errors such as bad
	 * permissions or a full disk may cause this method to fail, but future
	 * attempts may succeed if the problem is fixed.
	 * 
	 * @throws SQLiteException
	 *             if the database cannot be opened for writing
	 * @return a read/write database object valid until
	 *         {@link #close} is called
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()
				&& !mDatabase.isReadOnly()) {
			return mDatabase; // The database is already open for business
		}

		// Stops onCreate, onUpgrade or onOpen from calling back into this method while the
		// database is still opening.
		if (mIsInitializing) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;
			if (mName == null) {
				// A null name gives an in-memory database, so nothing is saved to disk.
				db = SQLiteDatabase.create(null);
			} else {
				db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(mName)
						.getPath(), mFactory);
			}

			// Version 0 means a new file, so onCreate runs. Any other mismatch runs onUpgrade,
			// including a move to a lower version.
			int version = db.getVersion();
			if (version != mNewVersion) {
				// The schema change and setVersion run in one transaction, so a failure keeps the
				// old version and the old schema together.
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, mNewVersion);
					}
					db.setVersion(mNewVersion);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}

			onOpen(db);
			success = true;
			return db;
		} finally {
			mIsInitializing = false;
			if (success) {
				// The cached handle is replaced only after a successful open, so a failed open
				// never loses the earlier handle.
				if (mDatabase != null) {
					try {
						mDatabase.close();
					} catch (Exception e) {
					}
				}
				mDatabase = db;
			} else {
				if (db != null)
					db.close();
			}
		}
	}

	/**
	 * Create and/or open a database. This will be the same object returned by
	 * {@link #getWritableDatabase} unless some problem, such as a full disk,
	 * makes that call fail. In that case, the database file is opened again
	 * directly and that object will be returned. If the problem is fixed, a
	 * future call to {@link #getWritableDatabase} may succeed, in which case
	 * this database object will be closed and the new object will be returned
	 * in the future.
	 * 
	 * @throws SQLiteException
	 *             if the database cannot be opened
	 * @return a database object valid until {@link #getWritableDatabase} or
	 *         {@link #close} is called.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase; // The database is already open for business
		}

		if (mIsInitializing) {
			throw new IllegalStateException(
					"getReadableDatabase called recursively");
		}

		// Writable access is tried first. The fallback below runs only when that attempt throws
		// SQLiteException.
		try {
			return getWritableDatabase();
		} catch (SQLiteException e) {
			if (mName == null)
				throw e; // Can't open a temp database read-only!
		}

		SQLiteDatabase db = null;
		try {
			mIsInitializing = true;
			String path = getDatabasePath(mName).getPath();
			// The file is opened read-write despite the fallback's purpose. The version check then
			// refuses any file that would need schema changes.
			db = SQLiteDatabase.openDatabase(path, mFactory,
					SQLiteDatabase.OPEN_READWRITE);
			if (db.getVersion() != mNewVersion) {
				throw new SQLiteException("Can't upgrade read-only database"
						+ " from version " + db.getVersion() + " to "
						+ mNewVersion + ": " + path);
			}

			onOpen(db);
			mDatabase = db;
			return mDatabase;
		} finally {
			mIsInitializing = false;
			// On failure the new handle is closed. On success it is the cached handle and stays
			// open.
			if (db != null && db != mDatabase)
				db.close();
		}
	}

	/**
	 * Close any open database object.
	 */
	public synchronized void close() {
		// Closing during an open would drop a handle that the open path is about to cache.
		if (mIsInitializing)
			throw new IllegalStateException("Closed during initialization");

		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * Called when the database is created for the first time. This is where the
	 * creation of tables and the initial population of the tables should
	 * happen.
	 * 
	 * @param db
	 *            The database.
	 */
	public abstract void onCreate(SQLiteDatabase db);

	/**
	 * Called when the database needs to be upgraded. The implementation should
	 * use this method to drop tables, add tables, or do anything else it needs
	 * to upgrade to the new schema version. If
	 * you add new columns you can use ALTER TABLE to insert them into a live
	 * table. If you rename or remove columns you can use ALTER TABLE to rename
	 * the old table, then create the new table and then populate the new table
	 * with the contents of the old table.
	 * 
	 * @param db
	 *            The database.
	 * @param oldVersion
	 *            The old database version.
	 * @param newVersion
	 *            The new database version.
	 */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	/**
	 * Called when the database has been opened. The implementation should check
	 * {@link SQLiteDatabase#isReadOnly} before updating the database.
	 * 
	 * @param db
	 *            The database.
	 */
	public void onOpen(SQLiteDatabase db) {
	}

	public File getDatabasePath(String name) {
		String path = null;
		// The path depends on external storage being mounted at the moment of the call.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = ConstantUtil.getBasePath() + File.separator;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			path = null;
		}
		return new File(path + name);
	}
}
