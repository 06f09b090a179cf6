/*
 * Submits each AsyncTask to the shared TaskExecutor pool at most once. The task's status is
 * checked and set here. Its params and priority are copied into its worker, and then its future is
 * handed to the pool.
 */
package com.sina.weibo.sdk.b;

import java.util.concurrent.Executor;

/**
 * Singleton; its only instance comes from Holder.getInstance().
 */
public final class TaskManager {

    public static final class Holder {
        /**
         * The instance is created when the holder class is first loaded.
         */
        private static TaskManager INSTANCE = new TaskManager();

        public static TaskManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Made once in the private constructor, so every task submitted through the singleton shares
     * the same pool.
     */
    private TaskExecutor taskExecutor = null;

    private TaskManager() {
        taskExecutor = new TaskExecutor();
    }

    @SuppressWarnings("unchecked")
    public final void execute(AsyncTask asyncTask) {
        Executor executor = taskExecutor.executor;

        // 只有处于初始状态的任务才能被执行
        switch (asyncTask.status) {
            // Any other status falls through the switch and the task is submitted.
            case AsyncTask.Status.RUNNING:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task is already running.");
            case AsyncTask.Status.FINISHED:
                throw new IllegalStateException("Cannot execute task:"
                        + " the task has already been executed "
                        + "(a task can be executed only once)");
        }

        // The state is set to running before execute, so a second submit throws even if the task
        // has not started yet.
        asyncTask.status = AsyncTask.Status.RUNNING;
        // Params and priority are copied only at submission, so the worker sees the values the
        // task holds at this moment.
        asyncTask.worker.params = asyncTask.params;
        asyncTask.worker.priority = asyncTask.priority;
        // The future is what is queued, not the worker. When all five threads are busy it waits in
        // the pool's priority queue.
        executor.execute(asyncTask.future);
    }
}
