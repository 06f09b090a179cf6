/*
 * Declares the SQLite schema. Each nested class pairs a table name, a Columns interface of
 * column-name constants and a create method that builds the table with CREATE TABLE IF NOT EXISTS.
 * The DAOs use the same constants as ContentValues keys, so renaming a constant changes the column
 * in both the schema and every write. Every table except Config gets the u_id column because its
 * Columns extends UIDColumns. Each table declares a UNIQUE key with ON CONFLICT REPLACE, so
 * inserting a row that matches an existing key deletes the old row and inserts the new one with a
 * fresh _id.
 */
package cn.pelrito.memory.main.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Nested classes in an interface are implicitly public and static, so callers reach them as
 * DBStructure.ConfigDB and so on without an instance.
 */
public interface DBStructure {


    /**
     * 文件夹，待录入者中间表
     */
    class ResourcesDB {
        public static final String TABLE_NAME = "Resources";

        /**
         * Extending UIDColumns adds USER_ID to this set, which lets create refer to
         * Columns.USER_ID.
         */
        public interface Columns extends UIDColumns {
            String _ID = "_id";                         //数据库ID
            String RES_ID = "res_id";                   //资源ID
            String COVER = "cover";                     //文件夹封面
            String TYPE = "type";                       //文件夹类型（待录入者、资源）
            String SUB_TYPE = "sub_type";               //子类型，用于标记：待录入去视频、图文，资源中：是否上传、上传错误等
            String TITLE = "title";                     //文件夹标题
            String SUB_TITLE = "sub_title";             //副标题，用于展示待录入中逗比周岁
            String CREATE_TIME = "cra_time";            //创建时间
            String DURATION = "duration";               //视频时长
            String LOCATION_ID = "location_id";         //地址ID
            String LOCATION = "location";               //地址
            String INTERVIEW_QUESTION = "int_question"; //采访问题， 逗号分隔
            String MEDIA_PATH = "md_path";              //媒体存储路径
            String RESOURCE_STATE = "rs_state";         //资源状态删除与否
        }

        /**
         * Called from MemoryDatabase.onCreate. IF NOT EXISTS makes a repeat call do nothing when
         * the table is present, so this never changes the columns of an existing table.
         */
        public static void create(SQLiteDatabase db) {
            // The unique key is res_id alone, so a second insert with the same res_id replaces the
            // first row and drops any column the new insert leaves out. Omitted type and sub_type
            // default to 1, and duration and rs_state default to 0.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    Columns._ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    Columns.USER_ID + " INTEGER," +
                    Columns.RES_ID + " TEXT," +
                    Columns.COVER + " TEXT ," +
                    Columns.TYPE + " INTEGER DEFAULT 1," +
                    Columns.SUB_TYPE + " INTEGER DEFAULT 1," +
                    Columns.TITLE + " TEXT," +
                    Columns.SUB_TITLE + " TEXT," +
                    Columns.CREATE_TIME + " INTEGER," +
                    Columns.DURATION + " INTEGER DEFAULT 0," +
                    Columns.LOCATION + " TEXT," +
                    Columns.LOCATION_ID + " TEXT," +
                    Columns.INTERVIEW_QUESTION + " TEXT," +
                    Columns.MEDIA_PATH + " TEXT," +
                    Columns.RESOURCE_STATE + " INTEGER default 0," +
                    "UNIQUE(" + Columns.RES_ID + ") ON CONFLICT REPLACE);";
            db.execSQL(sql);
        }
    }


    /**
     * 照片表
     */
    class PhotoDB {
        public static final String TABLE_NAME = "photo";

        public interface Columns extends UIDColumns {
            String _ID = "_id";
            String PATH = "path";                   //照片地址
            String RES_ID = "res_id";               //资源ID
            String PHOTO_ID = "photo_id";           //照片ID
            String DESC = "desc_text";              //照片描述
            String TAGS = "tags";                   //照片标签
        }

        public static void create(SQLiteDatabase db) {
            // Photos are keyed by the pair of res_id and photo_id. The same photo_id may appear
            // under different res_id values, while repeating a pair replaces the older row.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    Columns._ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    Columns.USER_ID + " INTEGER," +
                    Columns.PATH + " TEXT," +
                    Columns.RES_ID + " TEXT," +
                    Columns.PHOTO_ID + " TEXT," +
                    Columns.DESC + " TEXT," +
                    Columns.TAGS + " TEXT," +
                    "UNIQUE(" + Columns.RES_ID + "," + Columns.PHOTO_ID + ") ON CONFLICT REPLACE);";
            db.execSQL(sql);
        }
    }


    /**
     * 从服务端拉下来的配置信息:
     */
    class ConfigDB {
        public static final String TABLE_NAME = "Config";

        /**
         * Declared as an annotation type but used here as a holder of String constants, which are
         * implicitly public static final. The values are stored in cType to separate the config
         * kinds within one table.
         */
        public @interface Type {
            String JOB = "job";                             //工作配置
            String QUESTION = "question";                   //问题配置
            String RELATION = "relation";                   //人物关系配置
            String TAG = "tag";                             //标签配置
            String CITY = "city";                           //地址配置
        }

        /**
         * Unlike the other Columns sets, this one does not extend UIDColumns, so config rows have
         * no user column.
         */
        public interface Columns {
            String _ID = "_id";
            String CONFIG_TYPE = "cType";               //配置类型
            String ID = "id";                           //配置id
            String NAME = "name";                       //数据描述
            String PID = "pid";                         //父id
            String PNAME = "pName";
        }

        public static void create(SQLiteDatabase db) {
            // cType is NOT NULL and the pair of cType and id is unique, so ids only need to be
            // unique within a type. For example, job 5 and city 5 are separate rows, while saving
            // city 5 twice keeps only the later row. id and pid default to 0.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    Columns._ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    Columns.CONFIG_TYPE + " TEXT NOT NULL," +
                    Columns.ID + " INTEGER DEFAULT 0," +
                    Columns.NAME + " TEXT," +
                    Columns.PID + " INTEGER DEFAULT 0," +
                    Columns.PNAME + " TEXT," +
                    "UNIQUE(" + Columns.CONFIG_TYPE + "," + Columns.ID + ") ON CONFLICT REPLACE);";
            db.execSQL(sql);
        }
    }

    /**
     * Holds the interview record for a resource, one row per res_id. InterviewDao fills it from an
     * InterviewInfo together with the folder id and the user id.
     */
    class InterviewDB {
        public static final String TABLE_NAME = "interview";

        public interface Columns extends UIDColumns {
            /**
             * The constants are spelled public static final, which interface fields already are
             * implicitly, so they behave the same as those in the other Columns sets.
             */
            public static final String _ID = "_id";
            public static final String RES_ID = "res_id";
            public static final String NAME = "name";
            public static final String GENDER = "gender";
            public static final String GENDER_INDEX = "gender_index";
            public static final String BIRTH = "birth";
            public static final String SB_YEAR = "sb_year";
            public static final String SB_MONTH = "sb_month";
            public static final String SB_DAY = "sb_day";
            public static final String JOB = "job";
            /**
             * The *_ind columns receive InterviewInfo's ...Selected values and the *_id columns
             * receive its matching ...Id values. There are two such pairs for job and three each
             * for birth place and interview place.
             */
            public static final String JOB_ONE_INDEX = "job_1_ind";
            public static final String JOB_ONE_ID = "job_1_id";
            public static final String JOB_TWO_INDEX = "job_2_ind";
            public static final String JOB_TWO_ID = "job_2_id";
            public static final String BIRTH_PLACE = "birth_place";
            public static final String SB_ONE_PLACE_ID = "bp_1_id";
            public static final String SB_ONE_PLACE_INDEX = "bp_1_ind";
            public static final String SB_TWO_PLACE_ID = "bp_2_id";
            public static final String SB_TWO_PLACE_INDEX = "bp_2_ind";
            public static final String SB_THREE_PLACE_ID = "bp_3_id";
            public static final String SB_THREE_PLACE_INDEX = "bp_3_ind";
            public static final String INTERVIEW_PLACE = "itv_place";
            public static final String SITV_ONE_PLACE_ID = "itv_1_id";
            public static final String SITV_ONE_PLACE_INDEX = "itv_1_ind";
            public static final String SITV_TWO_PLACE_ID = "itv_2_id";
            public static final String SITV_TWO_PLACE_INDEX = "itv_2_ind";
            public static final String SITV_THREE_PLACE_ID = "itv_3_id";
            public static final String SITV_THREE_PLACE_INDEX = "itv_3_ind";
            public static final String INTRO = "intro";
            public static final String VIDEO_COUNT = "vd_count";
        }

        public static void create(SQLiteDatabase db) {
            // Keyed on res_id only, so saving an interview for a folder that already has one
            // replaces the earlier row. The column order here differs from the constant order,
            // which matters only to code that reads columns by position.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    Columns._ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    Columns.USER_ID + " INTEGER," +
                    Columns.NAME + " TEXT," +
                    Columns.RES_ID + " TEXT," +
                    Columns.GENDER + " TEXT," +
                    Columns.GENDER_INDEX + " INTEGER," +
                    Columns.BIRTH + " TEXT," +
                    Columns.SB_YEAR + " INTEGER," +
                    Columns.SB_MONTH + " INTEGER," +
                    Columns.SB_DAY + " INTEGER," +
                    Columns.JOB + " TEXT," +
                    Columns.JOB_ONE_INDEX + " INTEGER," +
                    Columns.JOB_ONE_ID + " INTEGER," +
                    Columns.JOB_TWO_INDEX + " INTEGER," +
                    Columns.JOB_TWO_ID + " INTEGER," +
                    Columns.BIRTH_PLACE + " TEXT," +
                    Columns.SB_ONE_PLACE_ID + " INTEGER," +
                    Columns.SB_ONE_PLACE_INDEX + " INTEGER," +
                    Columns.SB_TWO_PLACE_ID + " INTEGER," +
                    Columns.SB_TWO_PLACE_INDEX + " INTEGER," +
                    Columns.SB_THREE_PLACE_ID + " INTEGER," +
                    Columns.SB_THREE_PLACE_INDEX + " INTEGER," +
                    Columns.INTERVIEW_PLACE + " TEXT," +
                    Columns.SITV_ONE_PLACE_ID + " INTEGER," +
                    Columns.SITV_ONE_PLACE_INDEX + " INTEGER," +
                    Columns.SITV_TWO_PLACE_ID + " INTEGER," +
                    Columns.SITV_TWO_PLACE_INDEX + " INTEGER," +
                    Columns.SITV_THREE_PLACE_ID + " INTEGER," +
                    Columns.SITV_THREE_PLACE_INDEX + " INTEGER," +
                    Columns.VIDEO_COUNT + " INTEGER," +
                    Columns.INTRO + " TEXT," +
                    "UNIQUE(" + Columns.RES_ID + ") ON CONFLICT REPLACE);";
            db.execSQL(sql);
        }
    }

    /**
     * 媒体问题
     */
    class MediaQuestion {
        /**
         * Stores the questions selected for a resource. Summary questions and their child
         * questions share this table and are linked through pq_id.
         */
        public static final String TABLE_NAME = "mdQuestion";

        public interface Columns extends UIDColumns {
            String _ID = "_id";
            String RES_ID = "res_id";
            String PARENT_QUESTION_ID = "pq_id";
            String PARENT_QUESTION_NAME = "pq_name";
            String QUESTION_ID = "q_id";
            String QUESTION_NAME = "q_name";
            String QUESTION_MEDIA_COVER = "q_cover";
            String QUESTION_MEDIA_PATH = "q_path";
            String START_TIME = "s_time";
            String END_TIME = "e_time";
        }

        public static void create(SQLiteDatabase db) {
            // The time columns are declared LONG, which SQLite's affinity rules map to NUMERIC.
            // The key of res_id, pq_id and q_id lets one question appear under different parents
            // for the same resource, while repeating all three replaces the row.
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    Columns._ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                    Columns.USER_ID + " INTEGER," +
                    Columns.RES_ID + " INTEGER," +
                    Columns.PARENT_QUESTION_ID + " INTEGER," +
                    Columns.PARENT_QUESTION_NAME + " TEXT," +
                    Columns.QUESTION_ID + " INTEGER," +
                    Columns.QUESTION_NAME + " TEXT," +
                    Columns.QUESTION_MEDIA_COVER + " TEXT," +
                    Columns.QUESTION_MEDIA_PATH + " TEXT," +
                    Columns.START_TIME + " LONG," +
                    Columns.END_TIME + " LONG," +
                    "UNIQUE(" + Columns.RES_ID + "," + Columns.PARENT_QUESTION_ID + "," + Columns.QUESTION_ID + ") ON CONFLICT REPLACE);";
            db.execSQL(sql);
        }
    }


    /**
     * Supplies the shared u_id column name. The interface has package access, but its constant can
     * be reached through the public Columns interfaces that extend it.
     */
    interface UIDColumns {
        String USER_ID = "u_id";
    }
}
