/*
 * Exposes five SQLite tables of MemoryDatabase to other components through a content provider
 * whose authority is the package name plus a fixed suffix. Callers build a table Uri with
 * getUriFor, and onCreate registers the same paths so matchTable can turn an incoming Uri back
 * into a table name for query, insert, update, delete and bulkInsert. Each operation gets the
 * writable database from the shared helper, runs in its own transaction and ends it in a finally
 * block, folding most exceptions into a null or zero result. Two string keys widen the interface:
 * RAW_QUERY as the sort order and EXEC_SQL through call.
 */
package cn.pelrito.memory.main.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.pelrito.memory.main.db.DBStructure.ConfigDB;
import cn.pelrito.memory.main.db.DBStructure.InterviewDB;
import cn.pelrito.memory.main.db.DBStructure.MediaQuestion;
import cn.pelrito.memory.main.db.DBStructure.PhotoDB;
import cn.pelrito.memory.main.db.DBStructure.ResourcesDB;

public class MemoryDBProvider extends ContentProvider {
    private static final String TAG = "MemoryDBProvider";
    private static final boolean DEBUG = false;

    /**
     * Match codes shared by getUriFor and the UriMatcher, one per table; getUriFor turns any other
     * value into the bare authority Uri.
     */
    public static final int CODE_CONFIG = 100;
    public static final int CODE_RES = 101;
    public static final int CODE_PHOTO = 102;
    public static final int CODE_INTERVIEW = 103;
    public static final int CODE_MEDIA_QUESTION = 104;

    /**
     * getUriFor and onCreate must derive the same string here or matchTable rejects every Uri; a
     * package com.example.app gives com.example.app.memory.provider.
     */
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".memory.provider";
    }

    private static Uri getContentUri(Context context) {
        return Uri.parse("content://" + getAuthority(context));
    }

    public static Uri getUriFor(Context context, int table) {
        Uri baseUri = getContentUri(context);
        Uri result;
        switch (table) {
            case CODE_CONFIG:
                result = Uri.withAppendedPath(baseUri, ConfigDB.TABLE_NAME);
                break;
            case CODE_RES:
                result = Uri.withAppendedPath(baseUri, ResourcesDB.TABLE_NAME);
                break;
            case CODE_PHOTO:
                result = Uri.withAppendedPath(baseUri, PhotoDB.TABLE_NAME);
                break;
            case CODE_INTERVIEW:
                result = Uri.withAppendedPath(baseUri, InterviewDB.TABLE_NAME);
                break;
            case CODE_MEDIA_QUESTION:
                result = Uri.withAppendedPath(baseUri, MediaQuestion.TABLE_NAME);
                break;
            default:
                result = baseUri;
                break;
        }
        return result;
    }

    /**
     * Built with NO_MATCH as the root code, so any Uri not registered in onCreate matches -1 and
     * reaches the default branch of matchTable.
     */
    private UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Created in onCreate and shared by every operation, each of which asks it for the writable
     * database afresh.
     */
    private SQLiteOpenHelper mDbHelper = null;

    @Override
    public boolean onCreate() {
        Context context = getContext();

        mDbHelper = new MemoryDatabase(getContext());
        String authority = getAuthority(context);

        // Paths are registered without an id segment, so the Uri returned by insert (table Uri
        // plus /rowid) does not match and would be rejected by matchTable.
        sUriMatcher.addURI(authority, ConfigDB.TABLE_NAME, CODE_CONFIG);
        sUriMatcher.addURI(authority, PhotoDB.TABLE_NAME, CODE_PHOTO);
        sUriMatcher.addURI(authority, ResourcesDB.TABLE_NAME, CODE_RES);
        sUriMatcher.addURI(authority, InterviewDB.TABLE_NAME, CODE_INTERVIEW);
        sUriMatcher.addURI(authority, MediaQuestion.TABLE_NAME, CODE_MEDIA_QUESTION);

        return true;
    }

    /**
     * When passed as sortOrder, query ignores the Uri and projection and runs selection as a
     * complete SQL statement with selectionArgs bound.
     */
    public static final String RAW_QUERY = "rawQuery";

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase writableDatabase = null;
        Cursor c;
        try {
            writableDatabase = mDbHelper.getWritableDatabase();
            // Reads also run in a transaction; it is marked successful only when a cursor came
            // back, and endTransaction in finally commits or rolls back accordingly.
            writableDatabase.beginTransaction();
            if (TextUtils.equals(sortOrder, RAW_QUERY)) {
                c = writableDatabase.rawQuery(selection, selectionArgs);
            } else {
                // An unknown Uri throws here, and the catch below turns that into a null cursor
                // instead of propagating it.
                String table = matchTable(uri);
                c = writableDatabase.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            }
            if (DEBUG && c == null) {
                Log.d(TAG, "query :: failed cursor = null; uri:" + uri + "\r\n selection= " + selection);
            }
            if (c != null) {
                writableDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            c = null;
        } finally {
            if (writableDatabase != null) {
                writableDatabase.endTransaction();
            }
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays 0 if anything throws, which the check after finally turns into a null return.
        long row = 0;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = mDbHelper.getWritableDatabase();
            // 通过 UriMatcher 将 Uri 转换为表名
            String table = matchTable(uri);
            writableDatabase.beginTransaction();
            // CONFLICT_REPLACE removes a row that collides on a unique or primary key and inserts
            // the new values, so a repeated key overwrites instead of failing; -1 means the insert
            // failed.
            row = writableDatabase.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (DEBUG && row < 0) {
                Log.d(TAG, "Provider insert  insert fail table=" + table + ",row=" + row);
            }
            // Committed whatever row is; the row value only decides the return.
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.endTransaction();
            }
        }
        // Row ids start at 1, so 0 (exception) and -1 (failure) both give null; row 7 gives the
        // table Uri with /7 appended.
        if (row <= 0) {
            return null;
        }
        return Uri.withAppendedPath(uri, String.valueOf(row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Unlike query, insert and bulkInsert, matchTable runs outside the try, so an unknown Uri
        // makes delete throw IllegalArgumentException to the caller.
        String table = matchTable(uri);
        int row = 0;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = mDbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            // A null selection deletes every row in the table and returns that count.
            row = writableDatabase.delete(table, selection, selectionArgs);
            if (DEBUG && row <= 0) {
                Log.e(TAG, "delete failed row==-1");
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.endTransaction();
            }
        }

        // 0 both when nothing matched and when an exception was caught.
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As in delete, an unknown Uri throws here rather than returning 0.
        String table = matchTable(uri);
        int row = 0;
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = mDbHelper.getWritableDatabase();
            writableDatabase.beginTransaction();
            row = writableDatabase.update(table, values, selection, selectionArgs);
            if (DEBUG && row <= 0) {
                Log.e(TAG, "update failed row==-1");
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        } finally {
            if (writableDatabase != null) {
                writableDatabase.endTransaction();
            }
        }
        return row;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (values == null || values.length <= 0) {
            return 0;
        }
        SQLiteDatabase writableDatabase = null;
        try {
            writableDatabase = mDbHelper.getWritableDatabase();
            String table = matchTable(uri);
            writableDatabase.beginTransaction();
            long row;
            for (ContentValues value : values) {
                // Null entries are skipped but still counted in the returned length.
                if (value == null) continue;
                row = writableDatabase.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
                // 任一行插入失败则放弃整个事务
                if (row < 0) {
                    if (DEBUG) {
                        Log.e(TAG, "bulkInsert: row<0 bulk stop");
                    }
                    // Returning before setTransactionSuccessful makes the finally block roll back
                    // the rows already inserted by this call.
                    return 0;
                }
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return 0;
        } finally {
            if (writableDatabase != null) {
                writableDatabase.endTransaction();
            }
        }
        // Reports the array length, e.g. three values with one null give 3 although two rows were
        // written.
        return values.length;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A null method throws NullPointerException from the String switch.
        switch (method) {
            case EXEC_SQL:
                SQLiteDatabase writableDatabase = mDbHelper.getWritableDatabase();
                // Runs the statement outside any transaction, and its exceptions reach the caller;
                // afterwards the base ContentProvider.call result, null, is returned.
                writableDatabase.execSQL(arg);
                break;
        }
        return super.call(method, arg, extras);
    }

    /**
     * Inverse of getUriFor: maps a registered Uri to its table name and throws
     * IllegalArgumentException otherwise, which query, insert and bulkInsert catch while delete
     * and update let it escape.
     */
    private String matchTable(Uri uri) {
        String table;
        int matchCode = sUriMatcher.match(uri);
        switch (matchCode) {
            case CODE_CONFIG:
                table = ConfigDB.TABLE_NAME;
                break;
            case CODE_PHOTO:
                table = PhotoDB.TABLE_NAME;
                break;
            case CODE_RES:
                table = ResourcesDB.TABLE_NAME;
                break;
            case CODE_INTERVIEW:
                table = InterviewDB.TABLE_NAME;
                break;
            case CODE_MEDIA_QUESTION:
                table = MediaQuestion.TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }


    /**
     * Method name for call; the arg string is passed to execSQL as a single statement.
     */
    public static final String EXEC_SQL = "execSQL";
}
