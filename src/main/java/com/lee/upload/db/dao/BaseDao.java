package com.lee.upload.db.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Common shape for the table DAOs; each implementation binds one table and needs setDataBase
 * before any query.
 */
public interface BaseDao<T> {

    /**
     * @param list
     * @return 返回添加的任务数量
     */
    int bulkInsert(List<T> list);

    long insert(T item);

    /**
     * @param selection     where clause(eg: xx=? AND name=? OR heihei=?)
     * @param selectionArgs where value
     * @param orderBy       order by(eg:createTime DESC)
     * @return 返回查询的任务
     */
    List<T> queryAction(String selection, String[] selectionArgs, String orderBy);

    List<T> queryAll();

    /**
     * Returns the number of rows changed by the where clause.
     */
    int update(T taskItem, String whereClause, String[] whereArgs);

    int delete(String whereClause, String[] whereArgs);

    int deleteAll();

    void setDataBase(SQLiteOpenHelper sqLiteOpenHelper);

}
