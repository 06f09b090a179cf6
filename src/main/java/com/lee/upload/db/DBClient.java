/*
 * Lazily creates one shared UploadDatabase and hands it to the TaskDao and BlockDao singletons, so
 * init must run before either DAO touches the database.
 */
package com.lee.upload.db;

import android.content.Context;

import com.lee.upload.db.dao.BlockDao;
import com.lee.upload.db.dao.TaskDao;
import com.lee.upload.db.sqlite.UploadDatabase;

/**
 * 数据库管理器
 */

public class DBClient {

    private UploadDatabase mDatabase;

    public static DBClient getInstance() {
        return DBClientHolder.dbClient;
    }

    public synchronized void init(Context context) {

        // Later calls are ignored, so the Context passed on the first call is the one kept.
        if (mDatabase == null) {
            mDatabase = new UploadDatabase(context);
            TaskDao.getInstance().setDataBase(mDatabase);
            BlockDao.getInstance().setDataBase(mDatabase);
        }
    }

    private static class DBClientHolder {

        private static final DBClient dbClient = new DBClient();
    }


}
