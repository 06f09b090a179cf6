/*
 * Keeps one shared pool of five worker threads whose waiting work is held in a
 * PriorityBlockingQueue.
 */
package com.sina.weibo.sdk.b;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the executor that TaskManager runs AsyncTask tasks on; its queue orders the tasks by their priority.
 */
public final class TaskExecutor {

    final Executor executor;

    public TaskExecutor() {
        // Core and maximum sizes are both 5, so the one-second keep-alive never ends a thread. The
        // unbounded queue means a sixth task waits and is never rejected. Queued runnables must be
        // Comparable for the queue to order them.
        executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    }
}
