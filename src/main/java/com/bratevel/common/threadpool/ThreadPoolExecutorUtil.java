/*
 * Lazily creates one process-wide pool of three threads fed by an unbounded queue and runs
 * submitted tasks on it. Tasks beyond three wait in the queue instead of adding threads.
 */
package com.bratevel.common.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The magazine SDK's shared background threads.
 */
public class ThreadPoolExecutorUtil {

    private static ThreadPoolExecutor executor;

    public static synchronized ThreadPoolExecutor getThreadPoolExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            // With core time-out on, idle threads end after 30 s and are started again for the
            // next task.
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public static void doTask(Runnable task) {
        getThreadPoolExecutor().execute(task);
    }
}
