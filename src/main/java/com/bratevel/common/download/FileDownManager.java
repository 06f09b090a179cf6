/*
 * Queues FileDownLoad tasks and runs at most two at a time on a shared ThreadPoolExecutor,
 * mirroring each task's state into the offline-magazine table and out to listeners. lists holds
 * every queued task in insertion order, and maps holds the running ones by key. A task enters maps
 * in startTask and leaves it on completion, error or cancel; the next task in lists that is still
 * wanted and not running is then started. The manager registers itself as each running task's
 * IFileDownLoad, so callbacks from the download thread become database updates, IFileDownManager
 * notifications and, on success, the single IFileDownManagerComplate call.
 */
package com.bratevel.common.download;

import android.content.Context;
import android.util.Log;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.threadpool.ThreadPoolExecutorUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 异步下载管理类
 */
public class FileDownManager implements FileDownLoad.IFileDownLoad {

    /* 定义下载状态 */
    /** 下载停止 */
    public static final int DOWN_PAUSE = 0;
    /** 下载中 */
    public static final int DOWN_ING = 1;
    /** 下载完成 */
    public static final int DOWN_OVER = 2;
    /** 等待下载 */
    public static final int DOWN_WAIT = 3;
    /** 不需要下载 */
    public static final int DOWN_NONE = -1;
    private DBHanlderDao dao;
    /**
     * Fixed at 2 with no setter; checkTask refuses a new start once maps holds this many tasks.
     */
    private int doMaxTask = 2; // 同时最多下载数量
    private static FileDownManager fManager;
    private ThreadPoolExecutor executorService;
    /**
     * Static and created anew by the constructor. A task stays here until it completes, is deleted
     * or onDestroy runs, and waiting tasks are started in this order.
     */
    private static LinkedList<FileDownLoad> lists; // 全部下载队列
    /**
     * Holds the keys of tasks handed to the executor. A key leaves on completion, error, cancel or
     * stopAllTask, which frees a slot.
     */
    private static Map<String, FileDownLoad> maps; // 正在下载的队列
    /**
     * Copy-on-write, so listeners can be added or removed while a download thread is iterating
     * over them.
     */
    private List<IFileDownManager> imanagers = new CopyOnWriteArrayList<IFileDownManager>(); // 下载监听
    private IFileDownManagerComplate icomplate; // 下载完成监听

    /**
     * 下载监听接口
     */
    public interface IFileDownManager {

        public void getProgress(String key, int progress, String tempSize);

        public void loadError(String key, String err);

        public void changeStatus(String key, int status);
    }

    public interface IFileDownManagerComplate {

        public void updateStopStatus(String key, int status);

        public void updateStartStatus(String key, int status);

        public void downSucceed(String key);

        public void changeStatus(String key, int status);
    }

    /**
     * 获取下载状态
     */
    public int getTaskStutes(FileDownLoad fLoads) {
        // Every branch overwrites DOWN_NONE. A task running in maps gives DOWN_ING; otherwise a
        // task still wanted is DOWN_WAIT and one switched off is DOWN_PAUSE.
        int status = DOWN_NONE;
        if (maps.containsKey(fLoads.getKey())) {
            status = DOWN_ING;
        }

        else {
            if (fLoads.getNeedDown()) {
                status = DOWN_WAIT;
            }

            else {
                status = DOWN_PAUSE;
            }
        }
        return status;
    }

    private FileDownManager() {
        lists = new LinkedList<FileDownLoad>();
        maps = new HashMap<String, FileDownLoad>();
        executorService = ThreadPoolExecutorUtil.getThreadPoolExecutor();
    }

    /**
     * 单例 保证整个应用程序中只有一个管理类
     */
    public static FileDownManager getInstance() {
        if (fManager == null) {
            fManager = new FileDownManager();
        }
        return fManager;
    }

    /**
     * 添加单个下载监听
     */
    public void addIFileDownManger(IFileDownManager manager) {
        imanagers.add(manager);
    }

    /**
     * 清除单个下载监听
     */
    public void removeIFileDownManger(IFileDownManager manager) {
        imanagers.remove(manager);
    }

    /**
     * 完成下载监听 设置 清除 相对应
     */
    public void setIFileDownManagerComplate(IFileDownManagerComplate icomplate) {
        this.icomplate = icomplate;
    }

    /**
     * 停止 清楚下载列表 下载完成列表
     */
    public void onDestroy(Context mContext) {
        stopAllTask(mContext);
        if (lists != null) {
            lists.clear();
        }
        if (maps != null) {
            maps.clear();
        }
    }

    /**
     * 检查下载任务是否已经开始
     */
    private synchronized boolean checkTask(FileDownLoad fLoad) {
        // Refuses when two tasks are already running or this key is already running. The task then
        // stays in lists to be picked up later.
        return maps.size() >= doMaxTask || maps.containsKey(fLoad.getKey());
    }

    /**
     * 开始任务 并限制最新开始的下载任务数
     */
    public synchronized void startTask(FileDownLoad fLoad) {
        if (checkTask(fLoad)) {
            return;
        }
        maps.put(fLoad.getKey(), fLoad);
        fLoad.setIFileDownLoad(this);
        // Clears isStop before submitting, so a task cancelled earlier reads again instead of
        // leaving its loop at once.
        fLoad.setIsStop(false);
        doTask(fLoad);
    }

    private synchronized void startTask() {
        // Picks the first task in lists that is still wanted and not on a thread. It is called
        // after a slot frees, and it does nothing if checkTask still refuses that task.
        FileDownLoad fDown = getFileDownLoad();
        if (fDown != null) {
            startTask(fDown);
        }
    }

    /**
     * 开始所有下载
     */
    public void startAllTask(Context mContext) {
        if (lists.isEmpty()) {
            return;
        }
        for (FileDownLoad fDown : lists) {
            if (checkTaskStart(fDown.getKey())) {
                continue;
            }
            String key = fDown.getKey();
            boolean islibrary = key.startsWith("tw");
            if (islibrary) {
                key = key.replace("tw", "");
            }
            dao = getDbHanlderDao(mContext);
            // Each idle task is marked DOWN_WAIT and wanted, but only as many tasks as there are
            // free slots start now. With five idle tasks and none running, two are submitted and
            // three wait for a slot to free.
            dao.updateOfflineMagSubeanById(key, DOWN_WAIT, islibrary);
            fDown.setIsNeedDown(true);
            startTask(fDown);
        }

    }

    /**
     * 判断是否开始任务
     */
    private boolean checkTaskStart(String key) {
        if (maps.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * 停止所有下载
     */
    public void stopAllTask(Context mContext) {
        if (lists.isEmpty()) {
            return;
        }
        for (FileDownLoad fDown : lists) {
            // With isNeedDown switched off first, a later slot release does not restart any of
            // these tasks.
            fDown.setIsNeedDown(false);
            String key = fDown.getKey();
            boolean islibrary = key.startsWith("tw");
            if (islibrary) {
                key = key.replace("tw", "");
            }
            dao = getDbHanlderDao(mContext);
            dao.updateOfflineMagSubeanById(key, DOWN_PAUSE, islibrary);
        }
        cancelAllTask();
    }

    /**
     * 添加普通任务
     */
    public void addNormalTask(FileDownLoad fLoad) {
        // Queues the task without starting it. It runs only when startTask(key), startAllTask or a
        // freed slot picks it.
        lists.add(fLoad);
        Log.e("mg", "addNormalTask : " + lists.size());
    }

    /**
     * 添加任务
     */
    public void addTask(FileDownLoad fLoad) {
        lists.add(fLoad);
        startTask(fLoad);
    }

    /**
     * 删除此任务
     */
    public void deleteTask(String key) {
        // A running task is still found through maps after it leaves lists, so cancelTask stops it
        // and fills its slot.
        removeListTask(key);
        cancelTask(key);
    }

    /**
     * 取消此任务
     */
    public synchronized void cancelTask(String key) {
        // A running task is stopped, detached and its slot refilled. A waiting task only loses
        // isNeedDown, so getFileDownLoad() skips it.
        FileDownLoad mLoad = maps.get(key);
        if (mLoad != null) {
            mLoad.cancelTask();
            mLoad.setIFileDownLoad(null);
            removeMapTask(key);
            startTask();
        }

        else {
            FileDownLoad fLoad = getFileDownLoad(key);
            if (fLoad != null) {
                fLoad.setIsNeedDown(false);
            }
        }
    }

    /**
     * 开始此任务
     */
    public void startTask(String key) {
        FileDownLoad fLoad = getFileDownLoad(key);
        if (fLoad != null) {
            fLoad.setIsNeedDown(true);
            startTask(fLoad);
        }
    }

    /**
     * 下载行为
     */
    private void doTask(Runnable task) {
        executorService.execute(task);
    }

    /**
     * 取消所有任务
     */
    private void cancelAllTask() {
        if (maps.isEmpty()) {
            return;
        }
        // Listeners are cleared so the stopped loops report nothing more to the manager; no
        // replacement is started.
        for (FileDownLoad fLoad : maps.values()) {
            fLoad.cancelTask();
            fLoad.setIFileDownLoad(null);
        }
        maps.clear();
    }

    /**
     * 检查下载状态
     */
    public boolean checkIsDown(String key) {
        return maps.containsKey(key) && maps.get(key).getNeedDown();
    }

    /**
     * 下载开始监听
     */
    @Override
    public void prepareTask(FileDownLoad downLoad, String key, Context mContext) {
        // Called from the task's own thread after startTask put the task in maps, so the status
        // computed here is normally DOWN_ING.
        int status = getTaskStutes(downLoad);
        boolean islibrary = key.startsWith("tw");
        String dbKey = islibrary ? key.replace("tw", "") : key;
        dao = getDbHanlderDao(mContext);
        dao.updateOfflineMagSubeanById(dbKey, status, islibrary);
        for (IFileDownManager idown : imanagers) {
            // Listeners get the key with any "tw" kept; only the database key is stripped.
            idown.changeStatus(key, status);
        }
    }

    /**
     * 下载进度监听
     */
    @Override
    public void getprogress(String key, int pr, String size, Context mContext) {
        // Drops progress for a task already cancelled or switched off whose loop may still be
        // finishing a read.
        if (imanagers != null && checkIsDown(key)) {
            for (IFileDownManager idown : imanagers) {
                idown.getProgress(key, pr, size);
            }
        }

    }

    /**
     * 下载完成监听
     */
    @Override
    public synchronized void complateTask(FileDownLoad fLoad, Context mContext) {
        String key = fLoad.getKey();
        boolean islibrary = key.startsWith("tw");
        String dbKey = islibrary ? key.replace("tw", "") : key;
        dao = getDbHanlderDao(mContext);
        dao.updateOfflineMagSubeanById(dbKey, DOWN_OVER, islibrary);

        // 下载完毕
        for (IFileDownManager idown : imanagers) {
            idown.changeStatus(key, DOWN_OVER);
        }
        // The database and the listeners are updated before the task leaves lists and maps;
        // startTask() then fills the freed slot.
        IFileDownManagerComplate complate = icomplate;
        if (complate != null) {
            complate.downSucceed(key);
        }

        // 清空任务
        removeListTask(fLoad);
        removeMapTask(fLoad.getKey());
        startTask();

    }

    /**
     * 下载异常监听
     */
    @Override
    public synchronized void loaderror(FileDownLoad fLoad, String err,
            Context mContext) {
        Log.e("mg", "loaderror:  " + err);
        String key = fLoad.getKey();
        boolean islibrary = key.startsWith("tw");
        if (islibrary) {
            key = key.replace("tw", "");
        }
        dao = getDbHanlderDao(mContext);
        // A failed task is recorded as paused. cancelTask keeps it in lists with isNeedDown false,
        // so it waits for an explicit start.
        dao.updateOfflineMagSubeanById(key, DOWN_PAUSE, islibrary);
        // 下载失败
        for (IFileDownManager idown : imanagers) {
            idown.loadError(fLoad.getKey(), err);
        }

        cancelTask(fLoad.getKey());
    }

    /**
     * 获取符合开始下载的实体
     */
    private FileDownLoad getFileDownLoad() {
        for (FileDownLoad fDown : lists) {
            // isNotDoTaskIng excludes tasks whose run is executing. A task already put in maps but
            // not yet running still passes, and checkTask then rejects it.
            if (fDown.getNeedDown() && fDown.isNotDoTaskIng()) {
                return fDown;
            }

        }
        return null;
    }

    /**
     * 是否可以开始下载
     */
    public boolean getStartDown() {
        // Tells callers whether a slot is free, treating a missing map as empty.
        int size = maps == null ? 0 : maps.size();
        return size < doMaxTask;
    }

    /**
     * 删除List中的任务
     */
    public synchronized void removeListTask(FileDownLoad fLoad) {
        lists.remove(fLoad);
    }

    /**
     * 删除Map里面的任务
     */
    public synchronized void removeMapTask(String key) {
        maps.remove(key);
    }

    /**
     * 删除List里面的任务
     */
    public synchronized void removeListTask(String key) {
        FileDownLoad fLoad = getFileDownLoad(key);
        if (fLoad != null) {
            removeListTask(fLoad);
        }
    }

    /**
     * 通过key获取List里面的FileDownLoad实例
     */
    public synchronized FileDownLoad getFileDownLoad(String key) {
        for (FileDownLoad fDown : lists) {
            // The first match wins; keys are not checked for duplicates when tasks are added.
            if (fDown.getKey().equals(key)) {
                return fDown;
            }
        }
        return null;
    }

    private DBHanlderDao getDbHanlderDao(Context mContext) {
        // Caches the first DAO, so later Context arguments are ignored.
        if (dao == null) {
            dao = DBHanlderDao.getInstance(mContext);
        }
        return dao;
    }
}
