/*
 * Converts between upload records and SQLite rows: createTaskItem reads the current cursor row of
 * the tasks table into a TaskItem, and the two createContentValues overloads turn a TaskItem or
 * BlockItem into column values for an insert or update. All column names come from DBConstants, so
 * the reading and writing sides stay in step.
 */
package com.lee.upload.db.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.lee.upload.db.bean.BlockItem;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.db.sqlite.DBConstants;
import com.lee.upload.utils.UploadUtils;

public class DBUtils {

    /**
     * The cursor must already be positioned on a row that includes every column read below;
     * getColumnIndex returns -1 for a column missing from the projection.
     */
    public static TaskItem createTaskItem(Cursor cursor){
        String filePath = cursor.getString(cursor.getColumnIndex(DBConstants.Tasks.FILE_PATH));
        String fileName = cursor.getString(cursor.getColumnIndex(DBConstants.Tasks.FILE_NAME));
        String fileType = cursor.getString(cursor.getColumnIndex(DBConstants.Tasks.FILE_TYPE));
        long fileSize = cursor.getLong(cursor.getColumnIndex(DBConstants.Tasks.FILE_SIZE));
        String key = cursor.getString(cursor.getColumnIndex(DBConstants.Tasks.KEY));
        int totalBlockSize = cursor.getInt(cursor.getColumnIndex(DBConstants.Tasks.TOTAL_BLOCK_SIZE));
        int blockLength = cursor.getInt(cursor.getColumnIndex(DBConstants.Tasks.BLOCK_LENGTH));
        int currentBlock = cursor.getInt(cursor.getColumnIndex(DBConstants.Tasks.CURRENT_BLOCK));
        int uploadState = cursor.getInt(cursor.getColumnIndex(DBConstants.Tasks.UPLOAD_STATE));
        String uid = cursor.getString(cursor.getColumnIndex(DBConstants.Tasks.UID));
        long createTime = cursor.getLong(cursor.getColumnIndex(DBConstants.Tasks.CREATE_TIME));

        // Percent is not a stored column; it is recomputed on every read from currentBlock,
        // fileSize and blockLength and then handed to the builder.
        int precent = UploadUtils.getPrecentByBlock(currentBlock,fileSize,blockLength);

        // The _id and data1 to data4 columns are not read, so none of them reaches the TaskItem
        // from here.
        TaskItem taskItem = new TaskItem.Builder()
                .setFilePath(filePath)
                .setFileName(fileName)
                .setFileType(fileType)
                .setFileSize(fileSize)
                .setKey(key)
                .setTotalBlockSize(totalBlockSize)
                .setBlockLength(blockLength)
                .setCurrentBlock(currentBlock)
                .setUploadState(uploadState)
                .setUid(uid)
                .setCreateTime(createTime)
                .setPercent(precent)
                .builder();

        return taskItem;
    }

    /**
     * Leaves out _id, so an insert gets the next auto-increment id, and also leaves out the
     * computed percent and data1 to data4; on an update, any column not put here keeps its stored
     * value.
     */
    public static ContentValues createContentValues(TaskItem taskItem){
        ContentValues values = new ContentValues();

        values.put(DBConstants.Tasks.FILE_PATH,taskItem.getFilePath());
        values.put(DBConstants.Tasks.FILE_NAME,taskItem.getFileName());
        values.put(DBConstants.Tasks.FILE_TYPE,taskItem.getFileType());
        values.put(DBConstants.Tasks.FILE_SIZE,taskItem.getFileSize());
        values.put(DBConstants.Tasks.KEY, taskItem.getKey());
        values.put(DBConstants.Tasks.TOTAL_BLOCK_SIZE,taskItem.getTotalBlockSize());
        values.put(DBConstants.Tasks.BLOCK_LENGTH,taskItem.getBlockLength());
        values.put(DBConstants.Tasks.CURRENT_BLOCK,taskItem.getCurrentBlock());
        values.put(DBConstants.Tasks.UPLOAD_STATE,taskItem.getUploadState());
        values.put(DBConstants.Tasks.UID,taskItem.getUid());
        values.put(DBConstants.Tasks.CREATE_TIME,taskItem.getCreateTime());

        return values;
    }

    /**
     * Writes key, createTime, partNumber, ctx and crc32 only; _id is again left for SQLite to
     * assign on insert.
     */
    public static ContentValues createContentValues(BlockItem blockItem){
        ContentValues values =  new ContentValues();

        values.put(DBConstants.Blocks.KEY, blockItem.getKey());
        values.put(DBConstants.Blocks.CREATE_TIME, blockItem.getCreateTime());
        values.put(DBConstants.Blocks.PART_NUMBER, blockItem.getPartNumber());
        values.put(DBConstants.Blocks.CTX, blockItem.getCtx());
        values.put(DBConstants.Blocks.CRC32, blockItem.getCrc32());

        return values;
    }
}
