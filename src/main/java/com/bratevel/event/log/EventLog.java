/*
 * Batches analytics events in memory and uploads them through HandlerData on background
 * AsyncTasks. startEventLog must run first: it sets the directory, the shared base fields and the
 * session file name, and it starts uploading files left from earlier sessions. addEventLog queues
 * events and sends a batch whenever eventNum events are pending, and closeEventLog sends the rest.
 * A batch the server does not answer with status 1 is saved to this session's file, which a later
 * start uploads and deletes once the upload is accepted.
 */
package com.bratevel.event.log;

import android.os.AsyncTask;

import com.bratevel.event.bean.StatusBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventLog {

	private List<Map> lists;
	private Map<String, Object> baseMap;
	private int eventNum;
	private HandlerData handlerData;
	private String fileDirectory;
	private String baseFilePath;
	private FileHandler fileHandler;

	private AsyncTask<Void, Void, Integer> sendDataTask;
	private AsyncTask<Void, Void, Void> sendFileTask;
	
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static EventLog eventLog;
	
	public static EventLog getInstance() {
		if (eventLog == null) {
			eventLog = new EventLog();
		}
		return eventLog;
	}
	
	private EventLog() {
		lists = new ArrayList<Map>();
		baseMap = new HashMap<String, Object>();
		// Batch size used when the two-argument startEventLog is called.
		eventNum = 10;
		fileDirectory = null;
		baseFilePath = null;
		fileHandler = null;
		handlerData = new HandlerData();
		fileHandler = new FileHandler();
	}

	public void startEventLog(String fileDirectory, Map<String, Object> baseMap) {
		this.fileDirectory = fileDirectory;
		this.baseMap = baseMap;
		handlerOldFile();
		// Each start takes a fresh name from the millisecond clock, so failed batches from
		// different sessions go to different files.
		baseFilePath = "key_" + System.currentTimeMillis() ;
	}
	
	public void startEventLog(String fileDirectory, Map<String, Object> baseMap, int eventNum) {
		this.fileDirectory = fileDirectory;
		this.baseMap = baseMap;
		this.eventNum = eventNum;
		handlerOldFile();
		baseFilePath = "key_" + System.currentTimeMillis() ;
	}

	private void handlerOldFile() {
		try {
			File file = new File(fileDirectory);
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				int length = files.length;
				// At most ten files are uploaded per start. They are the first ten in the order
				// listFiles returns, and that order is unspecified.
				if (length > 10) {
					File[] newFiles = new File[10];
					for (int i = 0; i < newFiles.length; i++) {
						newFiles[i] = files[i];
					}
					files = newFiles;
				}
				loadFileTask(files);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeEventLog() {
		if (!lists.isEmpty()) {
			loadDataTask(lists);
		}
	}

	public void addEventLog(String event, Map logs) {
		if (event == null) {
			return;
		}

		Map mapData = getMapData(event, logs);
		lists.add(mapData);
		// With eventNum 10, the tenth queued event moves events 1 to 10 into a new list and sends
		// it, which leaves the queue empty.
		if (lists.size() >= eventNum) {
			List<Map> list = new ArrayList<Map>();
			for (int i = 0; i < eventNum; i++) {
				list.add(lists.remove(0));
			}
			loadDataTask(list);
		}
	}

	private Map getMapData(String event, Map logs) {
		
		// The caller's fields are copied after event and timestamp, so an "event" or "timestamp"
		// key in logs replaces them.
		Map map = new HashMap();
		map.put("event", event);
		map.put("timestamp", getCurrTime());
		if (logs != null) {
			map.putAll(logs);
		}
		return map;
	}
	
	private void cancelTask(){
		if (sendDataTask != null) {
			sendDataTask.cancel(true);
		}
		sendDataTask = null;
	}

	private void loadDataTask(final List<Map> logs) {
		// Only one send task is tracked, and starting a new batch cancels the one still held in
		// the field.
		cancelTask();
		sendDataTask = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				String loadResult = handlerData.sendData(logs, baseMap);
				StatusBean statusBean = handlerData.getStatusBean(loadResult);
				// Status 1 means the batch was accepted. Anything else, including no response,
				// falls through to saving the batch locally.
				if (statusBean != null && statusBean.getStatus() == 1) {
					return 1;
				}
				String filePath = getFilePath();
				File file = new File(filePath);
				// The file holds comma-separated JSON objects with no enclosing brackets: the base
				// object comes first, then the events. A file with content gets ",event,event"
				// appended, while a missing or near-empty file is rewritten starting with the base
				// object.
				if (file.exists() && file.length() > 1) {
					String jsonResult = handlerData.convertJson(logs);
					fileHandler.addContontToFile(filePath, jsonResult);
				} else {
					String jsonResult = handlerData.convertJson(baseMap) + ","+ handlerData.convertJson(logs);
					fileHandler.writeResultToFile(filePath, jsonResult);
				}
				return -1;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				cancelTask();
			}
		};
		sendDataTask.execute();
	}
	
	private void cancelFileTask(){
		if(sendFileTask!=null){
			sendFileTask.cancel(true);
		}
		sendFileTask = null;
	}
	
	private void loadFileTask(final File[] files){
		cancelFileTask();
		sendFileTask = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				String loadFileResult = handlerData.sendFiles(files);
				StatusBean statusBean = handlerData.getStatusBean(loadFileResult);
				// Files are deleted only after an accepted upload, so a failed upload leaves them
				// for the next start.
				if(statusBean!=null&&statusBean.getStatus()==1){
					for (File file : files) {
						file.delete();
					}
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				cancelFileTask();
			}
		};
		sendFileTask.execute();
	}
	private  String getFilePath(){
		return fileDirectory + "/" + baseFilePath ;
	}

	public long getCurrTime() {
		// Seconds since the epoch. As a Long, it is written to JSON as a bare number.
		return System.currentTimeMillis() / 1000;
	}
}
