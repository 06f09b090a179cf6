/*
 * Singleton DAO over the tasks table. Rows convert to and from TaskItem through DBUtils, and every
 * method opens the writable database from the helper that DBClient.init injects, so init must run
 * first. The queries and counts catch all exceptions and return what they have, and
 * updateUploadState returns -1 on SQLiteException. insert, update and delete have no catch of
 * their own. Counting and cleanup methods filter on uploadState codes passed as strings.
 */
package com.lee.upload.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.db.utils.DBUtils;
import com.lee.upload.utils.UploadState;

import java.util.ArrayList;
import java.util.List;

public class TaskDao implements BaseDao<TaskItem> {

    private SQLiteOpenHelper mSQLiteOpenHelper;

    private TaskDao() {

    }

    public static TaskDao getInstance() {
        return TaskDaoHolder.taskDao;
    }

    @Override
    public List<TaskItem> queryAll() {
        return queryAction(null, null, null);
    }

    @Override
    public List<TaskItem> queryAction(String selection, String[] selectionArgs, String orderBy) {

        // Always returns a non-null list. It is empty when nothing matches, and if the query
        // throws partway through, the rows collected so far are kept.
        List<TaskItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDataBase().query("tasks", null, selection, selectionArgs, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {//moveToFirst到达第一条，如果无数据，则方法返回false
                do {
                    list.add(DBUtils.createTaskItem(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public long insert(TaskItem taskItem) {
        return getDataBase().insert("tasks", null, DBUtils.createContentValues(taskItem));
    }

    @Override
    public int bulkInsert(List<TaskItem> list) {
        SQLiteDatabase db = getDataBase();
        try {
            // All inserts run in one transaction. An exception skips setTransactionSuccessful, so
            // endTransaction rolls back the whole batch.
            db.beginTransaction();
            for (int i = 0; i < list.size(); i++) {
                ContentValues values = DBUtils.createContentValues(list.get(i));
                db.insert("tasks", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // Returns the size of the input, not a count of rows written, so the value is the same
        // after a rollback or when single inserts return -1.
        return list.size();
    }

    @Override
    public int update(TaskItem taskItem, String whereClause, String[] whereArgs) {
        // Writes every column DBUtils puts into the values for taskItem to all rows matching the
        // clause.
        return getDataBase().update("tasks", DBUtils.createContentValues(taskItem), whereClause, whereArgs);
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return getDataBase().delete("tasks", whereClause, whereArgs);
    }

    @Override
    public int deleteAll() {
        return delete(null, null);
    }

    @Override
    public void setDataBase(SQLiteOpenHelper sqLiteOpenHelper) {
        this.mSQLiteOpenHelper = sqLiteOpenHelper;
    }

    /**
     * 将状态不为 3、4、6 的任务改为暂停状态(3)
     *
     * @return 更新的行数，失败返回 -1
     */
    public int uploadStateToPause() {
        return updateUploadState(UploadState.UPLOAD_STATUS_PAUSE, "uploadState!=? AND uploadState!=? AND uploadState!=?",
                new String[]{"3", "4", "6"});
    }

    /**
     * 更新符合条件任务的上传状态
     *
     * @param uploadState 需要更新的状态
     * @param whereClause where clause(eg: xx=? AND name=? OR heihei=?)
     * @param whereArgs   where value
     * @return 更新的行数，失败返回 -1
     */
    public int updateUploadState(int uploadState, String whereClause, String[] whereArgs) {

        ContentValues values = new ContentValues();
        values.put("uploadState", uploadState);
        // -1 remains only when update throws SQLiteException; when no rows match, the result is 0.
        int result = -1;
        try {
            result = getDataBase().update("tasks", values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int updateTaskState(int uploadState, TaskItem taskItem) {
        // Targets the task by filePath plus createTime, so two tasks for the same file with
        // different createTime values are updated separately.
        return updateUploadState(uploadState, "filePath=? and createTime=?",
                new String[]{taskItem.getFilePath(), taskItem.getCreateTime() + ""});
    }

    /**
     * 删除状态为 6 或 4 的任务
     *
     * @return 删除的行数
     */
    public int deleteComplete() {
        return delete("uploadState=? OR uploadState=?",
                new String[]{"6", "4"});
    }

    public int getBadgeCount(String uid) {
        // One column is enough because only the row count is read.
        String[] columns = new String[]{"fileName"};
        // Arguments follow the placeholders in order: uid first, then the three state codes inside
        // the parenthesised OR, so the uid filter applies to all three states.
        String[] selectionArgs = new String[]{uid, "2", "1", "3"};
        String selection = "uid=? AND (uploadState=? OR uploadState=? OR uploadState=?)";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = getDataBase().query("tasks", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                // Stays 0 if the query throws.
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int getUploadingWaitingCount() {
        String[] columns = new String[]{"fileName"};
        String[] selectionArgs = new String[]{"2", "1"};
        // Counts like getBadgeCount, but across all uids and for only two state codes.
        String selection = "uploadState=? OR uploadState=?";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = getDataBase().query("tasks", columns, selection, selectionArgs, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public SQLiteDatabase getDataBase() {
        // Throws NullPointerException if setDataBase has not run yet.
        return mSQLiteOpenHelper.getWritableDatabase();
    }


    /**
     * Holder class: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class TaskDaoHolder {

        private static final TaskDao taskDao = new TaskDao();
    }
}
