/*
 * Runs a subclass's task at Android background priority (10) on whatever thread executes it.
 */
package com.lee.upload.thread;

public abstract class BaseThread implements Runnable {
    @Override
    public void run() {
        android.os.Process.setThreadPriority(10);
        runTask();
    }

    abstract void runTask();
}
