/*
 * Keeps the offline-magazine table in step with finished downloads. init fetches the
 * FileDownManager singleton and DBHanlderDao and registers one IFileDownManagerComplate, and each
 * of its callbacks writes the reported status for the key to the database. Keys starting with "tw"
 * are flagged as library items and stored without the "tw". The manager holds a single completion
 * listener, so init replaces any listener set before, and cancel clears whichever one is set.
 */
package com.bratevel.common.download;

import android.content.Context;

import com.bratevel.common.db.DBHanlderDao;

/**
 * 订阅下载原月刊观察者
 * 
 */
public class DownloadWatch {

    /**
     * Static, so the listener registered in initData and cancel share one manager reference; it
     * stays null until init runs, and until then cancel does nothing.
     */
    private static FileDownManager fManager;
    private static DBHanlderDao dbDao;

    public static void init(Context context) {
        initData(context);
    }

    public static void cancel() {
        if (fManager != null) {
            fManager.setIFileDownManagerComplate(null);
        }
    }

    private static void initData(Context context) {
        fManager = FileDownManager.getInstance();
        dbDao = DBHanlderDao.getInstance(context);
        // 注册观察者
        fManager
                .setIFileDownManagerComplate(new FileDownManager.IFileDownManagerComplate() {

                    @Override
                    public void downSucceed(String key) {
                        // A leading "tw" marks a library item. replace then drops every "tw" in
                        // the key, so "tw1203" is stored as "1203" with islibrary true.
                        boolean islibrary = key.startsWith("tw") ? true : false;
                        if (islibrary) {
                            key = key.replace("tw", "");
                        }
                        // Success always records DOWN_OVER, whatever status the row held before.
                        dbDao.updateOfflineMagSubeanById(key,
                                FileDownManager.DOWN_OVER,
                                islibrary);
                    }

                    @Override
                    public void changeStatus(String key, int status) {
                        boolean islibrary = key.startsWith("tw") ? true : false;
                        if (islibrary) {
                            key = key.replace("tw", "");
                        }
                        // The other callbacks write the status they are handed, unchanged.
                        dbDao.updateOfflineMagSubeanById(key,
                                status,
                                islibrary);
                    }

                    @Override
                    public void updateStartStatus(String key, int status) {
                        boolean islibrary = key.startsWith("tw") ? true : false;
                        if (islibrary) {
                            key = key.replace("tw", "");
                        }
                        dbDao.updateOfflineMagSubeanById(key,
                                status,
                                islibrary);

                    }

                    @Override
                    public void updateStopStatus(String key, int status) {
                        boolean islibrary = key.startsWith("tw") ? true : false;
                        if (islibrary) {
                            key = key.replace("tw", "");
                        }
                        dbDao.updateOfflineMagSubeanById(key,
                                status,
                                islibrary);

                    }

                });

    }
}
