/*
 * SQLiteOpenHelper for uploadFiles.db that creates the tasks and blocks tables from DBConstants on
 * first open and runs the same statements again on any version upgrade.
 */
package com.lee.upload.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UploadDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "uploadFiles.db";
    /**
     * Raising this number makes onUpgrade run on devices that hold an older database file.
     */
    private static final int DATABASE_VERSION = 3;

    public UploadDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The transaction makes both tables appear together; without setTransactionSuccessful,
        // endTransaction would roll both back.
        sqLiteDatabase.beginTransaction();
        sqLiteDatabase.execSQL(DBConstants.Tasks.TABLE_CREATE.toString());
        sqLiteDatabase.execSQL(DBConstants.Blocks.TABLE_CREATE.toString());
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // 升级时只创建尚不存在的表
        onCreate(sqLiteDatabase);
    }
}
