/*
 * Opens memory.db through SQLiteOpenHelper and builds the five tables defined in DBStructure,
 * recreating all but Config on an upgrade to version 5.
 */
package cn.pelrito.memory.main.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MemoryDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "memory.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version.
     */
    private static final int DATABASE_VERSION = 5;//每次更新数据库此值都要增加

    public MemoryDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five creates share one transaction. If any of them throws, the transaction is never
        // marked successful, so endTransaction rolls back every table.
        try {
            db.beginTransaction();
            DBStructure.ConfigDB.create(db);
            DBStructure.ResourcesDB.create(db);
            DBStructure.PhotoDB.create(db);
            DBStructure.InterviewDB.create(db);
            DBStructure.MediaQuestion.create(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade to version 5 drops tables, and Config is left out of the drops.
        // Downloaded config rows survive while resources, photos, interviews and questions are
        // cleared. onCreate then recreates the dropped tables and skips Config through IF NOT
        // EXISTS.
        if (newVersion == 5) {
            try {
                db.beginTransaction();
                db.execSQL("DROP TABLE IF EXISTS " + DBStructure.ResourcesDB.TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + DBStructure.PhotoDB.TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + DBStructure.InterviewDB.TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + DBStructure.MediaQuestion.TABLE_NAME);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        }
        onCreate(db);
    }
}
