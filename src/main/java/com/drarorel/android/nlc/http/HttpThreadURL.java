/*
 * Runs a single background worker that fetches queued URLs one at a time with HTTP GET and sends
 * each result to the job's Handler. Callers queue work through addJob, which returns any pending
 * job with the same URL instead of adding one, then wakes the worker. The ReentrantLock guards the
 * queue, while mWaitObj serves only as the wait/notify monitor. run peeks the head, performs the
 * request and only then removes it, so a job in flight still counts as pending for duplicate
 * checks. close sets the stop flag and wakes the worker.
 */
package com.drarorel.android.nlc.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpThreadURL extends Thread{
	private static final String TAG = "HttpThreadURL";
	
	public static final int NO_HEADER = 1;
	public static final int HAS_HEADER = 0;
	
	/**
	 * Read at the top of each loop pass; once set, the worker exits after its current request and
	 * leaves the remaining jobs unrun.
	 */
	private boolean mStopThread = false;
	
	private Lock mOpenUrlQueueLock = new ReentrantLock();
	private Object mWaitObj = new Object();
	private Queue<Job> mOpenUrlQueue = new LinkedList<Job>();
	
	public HttpThreadURL(){
		
	}
	
	/**
	 * These constructors seed the queue with one job before the thread starts.
	 */
	HttpThreadURL(String url, Handler handler, int msgIndex){
		mOpenUrlQueue.add(new Job(url, handler, msgIndex));
	}
	
	HttpThreadURL(String url, Handler handler, int msgIndex, int arg1){
		mOpenUrlQueue.add(new Job(url, handler, msgIndex, arg1));
	}
	
	HttpThreadURL(String url, Handler handler, int msgIndex, Object obj){
		mOpenUrlQueue.add(new Job(url, handler, msgIndex, obj));
	}
	
	HttpThreadURL(String url, Handler handler, int msgIndex, String backString){
		mOpenUrlQueue.add(new Job(url, handler, msgIndex, backString));
	}
	
	public void close(){
		mStopThread = true;
		downloadThreadWaitObj();
	}
	
	public Job addJob(String url, Handler handler, int msgIndex, Object obj, String backString, int arg1, String postData, int type){
		mOpenUrlQueueLock.lock();
		// Duplicates are matched by exact URL string, including the job currently being fetched.
		for(Job j:mOpenUrlQueue){
			if(j.mUrl.equals(url)){
				mOpenUrlQueueLock.unlock();
				return j;
			}
		}
		mOpenUrlQueueLock.unlock();
		
		Job j = new Job();
		j.mUrl = url;
		j.mHandler = handler;
		j.msgIndex = msgIndex;
		j.mObj = obj;
		j.mBackString = backString;
		j.mArg1 = arg1;
		j.mPostData = postData;
		j.mType = type;

		mOpenUrlQueueLock.lock();
		mOpenUrlQueue.add(j);
		mOpenUrlQueueLock.unlock();
		// Wakes the worker if it is waiting on an empty queue.
		downloadThreadWaitObj();
		return j;
	}
	
	public void downloadThreadWaitObj() {
		Log.d(TAG, "Wake up");

		synchronized (mWaitObj) {
			mWaitObj.notify();
		}
		return;
	}
	
	private void openJobRequest(Job job){

		// Stays empty on any non-200 status or exception, so handlers receive "" for a failed
		// request.
		String myString="";//存放请求结果
		try{
			Log.d(TAG, job.mUrl);
			Log.v("getdata","job.mUrl = " + job.mUrl);
			//发送请求
			HttpClient httpclient = new DefaultHttpClient();
			// 设置超时时间
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,15000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,15000);

			HttpGet httpget = new HttpGet(job.mUrl);
			// the job object, when it is a map, holds the request headers
			if (job.mObj instanceof Map) {
				// A Map in mObj is sent as request headers, one addHeader call per entry.
				Map<String, String> headers = (Map<String, String>) job.mObj;
				for (Iterator<String> it = headers.keySet().iterator(); it.hasNext();) {
					String key = it.next();
					String value = headers.get(key);
					httpget.addHeader(key, value);
				}
			}
			HttpResponse response = httpclient.execute(httpget);

			// 检验状态码
			int stateCode = response.getStatusLine().getStatusCode();
			// The body is read for logging whatever the status.
			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			String body = new String(bytes,"utf-8");
			Log.v("getdata","myString = " + body);


			// Only status 200 yields a result; a 404 body, for example, is logged but not
			// delivered.
			if (stateCode == 200) {
				byte []date= bytes;
				//解码
				myString = new String(date,"utf-8");
			}
			
		}catch(Exception e){
			
		}
		
		// Set even when the request failed, so isFinish means done rather than succeeded.
		job.mIsFinish = true;

		if(job.mHandler != null){
			// what carries msgIndex and arg1 carries mArg1; obj is mObj, which may be the header
			// map.
			Message msg = job.mHandler.obtainMessage();
			msg.what = job.msgIndex;
			msg.arg1 = job.mArg1;
			msg.obj = job.mObj;
			msg.getData().putString("result", myString);
			if(job.mBackString != null){
				msg.getData().putString("String", job.mBackString);
			}
			job.mHandler.sendMessage(msg);
		}
			
	}
	
	@Override
	public void run(){
		Log.d(TAG,"run");
		while(!mStopThread){
			mOpenUrlQueueLock.lock();
			Job job = mOpenUrlQueue.peek();
			mOpenUrlQueueLock.unlock();
			if(job == null){
				//If stop thread is true when the job  is null then return
				if(mStopThread == true){
					return;
				}
				Log.d(TAG, "wait job");
				// The emptiness check and wait both happen while mWaitObj is held, and addJob
				// notifies only after adding. A job added after the check therefore notifies after
				// wait starts, and no wakeup is lost.
				synchronized(mWaitObj){
					try {
						mOpenUrlQueueLock.lock();
						boolean empty = mOpenUrlQueue.isEmpty();
						mOpenUrlQueueLock.unlock();
						if(empty && !mStopThread){
							mWaitObj.wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				continue;
			}else{
				// The request runs outside the lock, so callers can keep queuing jobs while it
				// blocks.
				openJobRequest(job);
				mOpenUrlQueueLock.lock();
				// Only this thread removes entries, so the head is still the job just processed.
				mOpenUrlQueue.remove();
				mOpenUrlQueueLock.unlock();
			}
		}
	}
	
	/**
	 * Holds one request's URL, reply target and payload; the worker sets mIsFinish once the
	 * request has been handled.
	 */
	public class Job{
		Job(){
			
		}
		
		Job(String url, Handler handler, int msgIndex){
			mUrl = url;
			mHandler = handler;
			this.msgIndex = msgIndex;
		}
		
		Job(String url, Handler handler, int msgIndex, int arg1){
			mUrl = url;
			mHandler = handler;
			this.msgIndex = msgIndex;
			this.mArg1 = arg1;
		}
		
		Job(String url, Handler handler, int msgIndex, Object obj){
			mUrl = url;
			mHandler = handler;
			this.msgIndex = msgIndex;
			this.mObj = obj;
		}
		
		Job(String url, Handler handler, int msgIndex, String backString){
			mUrl = url;
			mHandler = handler;
			this.msgIndex = msgIndex;
			this.mBackString = backString;
		}
		
		public boolean isFinish(){
			return mIsFinish;
		}
		
		public String mUrl;
		public Handler mHandler;
		public int msgIndex;
		public Object mObj;
		public String mBackString;
		public int mArg1;
		public int mType = HAS_HEADER;
		public String mPostData = null;
		public boolean mIsFinish = false;
	}
}
