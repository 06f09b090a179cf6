/*
 * Singleton DAO for the blocks table. It writes rows built by DBUtils and deletes them either by
 * any where clause or by a key plus createTime pair, using the helper that DBClient.init injects.
 */
package com.lee.upload.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lee.upload.db.bean.BlockItem;
import com.lee.upload.db.utils.DBUtils;

import java.util.List;

public class BlockDao implements BaseDao<BlockItem> {

    /**
     * Null until setDataBase runs, and getDataBase dereferences it on every call.
     */
    private SQLiteOpenHelper mSQLiteOpenHelper;

    private BlockDao() {

    }

    public static BlockDao getInstance() {
        return BlockDao.TaskDaoHolder.blockDao;
    }

    @Override
    public List<BlockItem> queryAll() {
        return queryAction(null, null, null);
    }

    @Override
    public List<BlockItem> queryAction(String selection, String[] selectionArgs, String orderBy) {
        return null;
    }

    @Override
    public long insert(BlockItem blockItem) {
        // Returns the new row id, or -1 if SQLiteDatabase.insert fails.
        return getDataBase().insert("blocks", null, DBUtils.createContentValues(blockItem));
    }

    @Override
    public int bulkInsert(List<BlockItem> list) {
        return 0;
    }

    @Override
    public int update(BlockItem taskItem, String whereClause, String[] whereArgs) {
        return 0;
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return getDataBase().delete("blocks", whereClause, whereArgs);
    }

    @Override
    public int deleteAll() {
        // A null where clause deletes every row and returns how many were removed.
        return delete(null, null);
    }

    public int deleteBlocksByKeyTime(String key, long createTime) {
        // createTime becomes its decimal string, for example 1500 becomes "1500", because
        // selection args are strings. Both key and createTime must match for a row to be deleted.
        return delete("key=? and createTime=?", new String[]{key, createTime + ""});
    }


    @Override
    public void setDataBase(SQLiteOpenHelper sqLiteOpenHelper) {
        this.mSQLiteOpenHelper = sqLiteOpenHelper;
    }

    public SQLiteDatabase getDataBase() {
        return mSQLiteOpenHelper.getWritableDatabase();
    }


    private static class TaskDaoHolder {

        private static final BlockDao blockDao = new BlockDao();
    }
}
