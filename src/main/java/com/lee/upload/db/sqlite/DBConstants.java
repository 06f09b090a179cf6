/*
 * Defines the SQLite schema for upload bookkeeping: column-name constants and a CREATE TABLE
 * statement for a tasks table and a blocks table, both keyed by an auto-increment _id from
 * BaseColumns. UploadDatabase executes each TABLE_CREATE string, and DBUtils uses the same
 * constants to map cursor rows and ContentValues, so renaming a constant changes the SQL and the
 * mapping together. Both tables carry a column named "key".
 */
package com.lee.upload.db.sqlite;

import android.provider.BaseColumns;

/**
 * Holder for the nested constant classes only; it has no instance members of its own.
 */
public class DBConstants {

    // 文件表
    public static final class Tasks implements BaseColumns {

        public static final String TABLE_NAME = "tasks"; // 任务表
        /**
         * ORDER BY clause that lists the newest tasks first; it spells out the CREATE_TIME column
         * by its literal name, so it must be edited by hand if that column is renamed.
         */
        public static final String DEFAULT_SORT_ORDER = "createTime DESC";

        public static final String FILE_PATH = "filePath"; // 文件路径
        public static final String FILE_NAME = "fileName"; // 文件名称
        public static final String FILE_TYPE = "fileType"; // 文件类型
        public static final String FILE_SIZE = "fileSize"; // 文件大小
        public static final String KEY = "key"; // 存key
        public static final String TOTAL_BLOCK_SIZE = "totalBlockSize"; // 总块数
        public static final String BLOCK_LENGTH = "blockLength"; // 分块大小长度
        public static final String CURRENT_BLOCK = "currentBlock"; // 当前块

        public static final String UPLOAD_STATE = "uploadState"; // 上传状态
        public static final String UID = "uid"; // 用户ID

        public static final String CREATE_TIME = "createTime"; // 创建时间
        public static final String DATA1 = "data1"; // 备用字段1
        public static final String DATA2 = "data2"; // 备用字段2
        public static final String DATA3 = "data3"; // 备用字段3
        public static final String DATA4 = "data4"; // 备用字段4

        /**
         * Filled once by the static block below when Tasks is first initialized; UploadDatabase
         * reads it through toString().
         */
        public static final StringBuilder TABLE_CREATE = new StringBuilder();

        static {
            // IF NOT EXISTS lets this statement run again on an existing database without error,
            // which UploadDatabase.onUpgrade relies on. When an insert omits them, sizes and
            // counters default to 0 and uploadState to 1.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                    .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")

                    .append(FILE_PATH).append(" TEXT,")
                    .append(FILE_NAME).append(" TEXT,")
                    .append(FILE_TYPE).append(" TEXT,")
                    .append(FILE_SIZE).append(" INTEGER DEFAULT 0,")
                    .append(KEY).append(" TEXT,")
                    .append(TOTAL_BLOCK_SIZE).append(" INTEGER DEFAULT 0,")
                    .append(BLOCK_LENGTH).append(" INTEGER DEFAULT 0,")
                    .append(CURRENT_BLOCK).append(" INTEGER DEFAULT 0,")

                    .append(UPLOAD_STATE).append(" INTEGER DEFAULT 1,") // 默认为1
                    .append(UID).append(" TEXT,")

                    .append(CREATE_TIME).append(" TEXT,")
                    .append(DATA1).append(" TEXT,")
                    .append(DATA2).append(" TEXT,")
                    .append(DATA3).append(" TEXT,")
                    .append(DATA4).append(" TEXT")

                    .append(");");
        }

    }

    /**
     * Schema for per-part rows; each row records a part number plus ctx and crc32 text under a key
     * column with the same name as Tasks.KEY.
     */
    public static final class Blocks implements BaseColumns {

        public static final String TABLE_NAME = "blocks"; // 分段表
        /**
         * ORDER BY clause returning parts in ascending part order, so part 1 comes before part 2.
         */
        public static final String DEFAULT_SORT_ORDER = "partNumber ASC";

        public static final String KEY = "key"; // 存key
        public static final String CREATE_TIME = "createTime"; // 创建时间
        public static final String PART_NUMBER = "partNumber"; // 序号
        public static final String CTX = "ctx";
        public static final String CRC32 = "crc32";

        public static final String DATA1 = "data1"; // 备用字段1
        public static final String DATA2 = "data2"; // 备用字段2
        public static final String DATA3 = "data3"; // 备用字段3
        public static final String DATA4 = "data4"; // 备用字段4

        public static final StringBuilder TABLE_CREATE = new StringBuilder();

        static {
            // Unlike Tasks, only _id carries a constraint here, and partNumber has no default, so
            // an insert without it stores NULL.
            TABLE_CREATE.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                    .append(_ID).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,")
                    .append(KEY).append(" TEXT,")
                    .append(CREATE_TIME).append(" TEXT,")
                    .append(PART_NUMBER).append(" INTEGER,")
                    .append(CTX).append(" TEXT,")
                    .append(CRC32).append(" TEXT,")

                    .append(DATA1).append(" TEXT,")
                    .append(DATA2).append(" TEXT,")
                    .append(DATA3).append(" TEXT,")
                    .append(DATA4).append(" TEXT")

                    .append(");");
        }

    }
}
