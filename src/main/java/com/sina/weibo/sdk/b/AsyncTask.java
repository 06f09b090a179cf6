/*
 * Runs doInBackground through the public future and hands the result to onPostExecute on the main
 * thread. Whatever executes future calls worker, which sets the thread priority from priority and
 * runs doInBackground. When it completes, done() sends message 1 carrying a TaskResult to handler,
 * which calls onPostExecute and marks the task FINISHED. PriorityFutureTask makes futures
 * comparable, so a priority queue can order them by the priority copied from worker.
 */
package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Background task whose result is delivered to onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    // 任务的状态
    public static final class Status {
        /**
         * States: PENDING initial, RUNNING running, FINISHED finished.
         */
        public static final int PENDING = 1;
        public static final int RUNNING = 2;
        public static final int FINISHED = 3;
        /**
         * Holds the states in the order PENDING, RUNNING, FINISHED.
         */
        private static final int[] STATES = new int[]{1, 2, 3};

        public static int[] values() {
            // Returns a copy, so callers cannot change the shared array.
            return STATES.clone();
        }

        protected Status() {
        }
    }

    Params[] params;

    // 当前的状态
    volatile int status = Status.PENDING;

    // 默认的任务的优先级是5
    int priority = 5;

    /**
     * Bound to the main looper, so onPostExecute always runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        @SuppressWarnings("unchecked")
        public final void handleMessage(Message message) {

            TaskResult result = (TaskResult) message.obj;

            switch (message.what) {
                // Only done() sends messages, and always with what = 1.
                case 1:
                    // 将后台任务的结果返回给UI的回调接口
                    result.task.onPostExecute(result.data[0]);
                    // 将该任务的状态设置为完成
                    result.task.status = Status.FINISHED;
                    // Clears the reference so the message does not hold the task or its result.
                    message.obj = null;
                    break;
            }
        }
    };

    // 执行的任务
    final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {

        @Override
        public final Result call() {
            // Android thread priority: larger values mean lower scheduling priority. The default priority
            // is 5.
            Process.setThreadPriority(AsyncTask.this.priority);
            return AsyncTask.this.doInBackground();
        }
    };

    /**
     * Declared after handler and worker because field initializers run in order, and this
     * constructor reads worker.priority.
     */
    public final FutureTask<Result> future = new PriorityFutureTask(worker) {

        @Override
        @SuppressWarnings("unchecked")
        protected final void done() {
            try {
                // 将后台任务所得结果，记录后发送给UI线程回调
                Message msg = handler.obtainMessage(1,
                        new TaskResult<Result>(AsyncTask.this, get()));
                msg.sendToTarget();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // Failures in doInBackground() are rethrown unchecked with their original cause.
                throw new RuntimeException(e.getCause());
            }
        }

        @Override
        public int compareTo(Object another) {
            if (another == this) {
                return 0;
            }
            // Lower priority values sort first. For example, 3 against 7 gives -4. Ties return 1,
            // so two different tasks never compare as equal.
            int priorityDiff = priority - ((PriorityFutureTask) another).priority;
            return priorityDiff != 0 ? priorityDiff : 1;
        }
    };

    protected abstract Result doInBackground();

    protected void onPostExecute(Result result) {

    }

    /**
     * Comparable so that a PriorityBlockingQueue-backed executor can order queued tasks.
     */
    private abstract class PriorityFutureTask extends FutureTask<Result>
            implements Comparable<Object> {

        int priority;

        public PriorityFutureTask(WorkerRunnable<Params, Result> callable) {
            super(callable);
            // The priority is copied once, when the task is constructed. Later changes to
            // callable.priority do not affect ordering.
            priority = callable.priority;
        }
    }

    /**
     * Wraps the result in an array because of the varargs constructor; handleMessage reads
     * data[0].
     */
    private static final class TaskResult<Data> {
        @SuppressWarnings("rawtypes")
        final AsyncTask task;

        final Data[] data;

        @SuppressWarnings("rawtypes")
        TaskResult(AsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        // 任务的参数
        Params[] params;

        // 默认的线程优先级
        int priority = 10;

        private WorkerRunnable() {
        }
    }
}
