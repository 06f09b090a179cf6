/*
 * Runs background work on one thread pool held in static fields and shared by the whole process.
 * Callers pass tasks to doTask or take the executor itself. A custom rejection handler resubmits
 * refused tasks while the pool is still running.
 */
package com.drarorel.android.nlc.utils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorUtil {

	private static final int CORE_POOL_SIZE = 6;
	private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
	private static final int KEEP_ALIVE = 30;

	/**
	 * A SynchronousQueue holds no tasks, so each submission goes straight to an idle thread or
	 * starts a new one, up to the unbounded maximum.
	 */
	private static final SynchronousQueue<Runnable> synrun = new SynchronousQueue<Runnable>();
	
	private static final ThreadPoolExecutor executorService = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, 
			synrun, new DiscardOldestPolicys());
	
	public static void doTask(Runnable task) {
		executorService.execute(task);
	}
	
	public static ThreadPoolExecutor getThreadPoolExecutor() {
		
		return executorService;
	}
	public static class DiscardOldestPolicys implements RejectedExecutionHandler {   
		
		@Override
		public void rejectedExecution(Runnable runnable, 
				ThreadPoolExecutor threadPoolExecutor) {  
	    	// Once the pool is shut down the task is dropped without an exception; otherwise the
	    	// queue head, if any, is removed and the task submitted again.
	    	if (!threadPoolExecutor.isShutdown()) {
	    		threadPoolExecutor.getQueue().poll();
	    		threadPoolExecutor.execute(runnable);
	    	}
	    }  
	}
}
