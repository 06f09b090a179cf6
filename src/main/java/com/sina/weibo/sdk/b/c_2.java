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
public abstract class c_2<Params, Progress, Result> {

    // 任务的状态
    public static final class b_2 {
        /**
         * States: Z initial, aa running, ab finished.
         */
        public static final int Z = 1;
        public static final int aa = 2;
        public static final int ab = 3;
        private static final int[] ac = new int[]{1, 2, 3};

        public static int[] p() {
            // Returns a copy, so callers cannot change the shared array.
            return (int[]) ac.clone();
        }

        protected b_2() {
        }
    }

    Params[] U;

    // 当前的状态
    volatile int Q = b_2.Z;

    // 默认的任务的优先级是5
    int T = 5;

    /**
     * Bound to the main looper, so onPostExecute always runs on the UI thread.
     */
    Handler x = new Handler(Looper.getMainLooper()) {

        @Override
        @SuppressWarnings("unchecked")
        public final void handleMessage(Message message) {

            a_2 result = (a_2) message.obj;

            switch (message.what) {
                case 1:
                    // 将后台任务的结果返回给UI的回调接口
                    result.X.onPostExecute(result.Y[0]);
                    // 将该任务的状态设置为完成
                    result.X.Q = b_2.ab;
                    // Clears the reference so the message does not hold the task or its result.
                    message.obj = null;
                    break;
            }
        }
    };

    // 执行的任务
    final d<Params, Result> R = new d<Params, Result>() {

        @Override
        public final Result call() {
            // Android thread priority: larger values mean lower scheduling priority. The default T
            // is 5.
            Process.setThreadPriority(c_2.this.T);
            return c_2.this.o();
        }
    };

    public final FutureTask<Result> S = new c_3(R) {

        @Override
        @SuppressWarnings("unchecked")
        protected final void done() {
            try {
                // 将后台任务所得结果，记录后发送给UI线程回调
                Message msg = x.obtainMessage(1,
                        new a_2<Result>(c_2.this, get()));
                msg.sendToTarget();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // Failures in o() are rethrown unchecked with their original cause.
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
            int priorityDiff = priority - ((c_3) another).priority;
            return priorityDiff != 0 ? priorityDiff : 1;
        }
    };

    protected abstract Result o();

    protected void onPostExecute(Result result) {

    }

    private abstract class c_3 extends FutureTask<Result>
            implements Comparable<Object> {

        int priority;

        public c_3(d<Params, Result> callable) {
            super(callable);
            // The priority is copied once, when the task is constructed. Later changes to
            // callable.priority do not affect ordering.
            priority = callable.priority;
        }
    }

    private static final class a_2<Data> {
        @SuppressWarnings("rawtypes")
        final c_2 X;

        final Data[] Y;

        @SuppressWarnings("rawtypes")
        a_2(c_2 task, Data... data) {
            this.X = task;
            this.Y = data;
        }
    }

    abstract static class d<Params, Result> implements Callable<Result> {
        // 任务的参数
        Params[] ad;

        // 默认的线程优先级
        int priority = 10;

        private d() {
        }
    }
}
