/*
 * Serves as the single entry point for block uploads: one lazily created instance holds the thread
 * manager and main executor, queues MultiBlockRequest wrappers on that thread manager, and pauses
 * or cancels them by reaching into its uploading and waiting queues. init must run before
 * addMultiBlockRequest, since the thread manager is only set there. Tasks are matched by file path
 * plus creation time, so the same path with a different creation time counts as a different task.
 * It also keeps the token, the user id and the concurrency limit, and builds URL strings.
 */
package com.lee.upload;

import android.content.Context;

import com.lee.upload.db.DBClient;
import com.lee.upload.db.bean.TaskItem;
import com.lee.upload.executor.MainExecutor;
import com.lee.upload.listener.ProgressListener;
import com.lee.upload.task.MultiBlockRequest;
import com.lee.upload.thread.ThreadManger;
import com.lee.upload.utils.LogUtils;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;

/**
 * 上传管理类
 */
public class UploadManager {

    private static final String TAG = UploadManager.class.getSimpleName();

    private ThreadManger mThreadManger;

    private MainExecutor mMainExecutor;

    /**
     * Read through getUploadingAtTheSameTime, which raises any value below 1 to 1; the setter
     * stores whatever it is given.
     */
    private int mUploadingAtTheSameTime = 10;   //同时上传的个数，不能小于1

    private String mToken;

    private String mUserId;

    private UploadManager(){

    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * and class initialization makes that creation happen once even across threads.
     */
    private static class UploadManagerHolder{
        private static final UploadManager uploadManager = new UploadManager();
    }

    public static UploadManager getInstance(){
        return UploadManagerHolder.uploadManager;
    }

    /**
     * Each helper is created only while still null, so calling init again keeps the existing
     * executor and thread manager; the database client is initialized on every call with the given
     * context.
     */
    public void init(Context context){

        if (mMainExecutor == null){
            mMainExecutor = new MainExecutor();
        }

        if (mThreadManger == null){
            mThreadManger = ThreadManger.getInstance();
        }

        //初始化数据库
        DBClient.getInstance().init(context);
    }

    /**
     * Wraps the task and listener in a new request and returns whatever the thread manager reports
     * for adding it; throws NullPointerException if init was never called, because mThreadManger
     * is then null.
     */
    public boolean addMultiBlockRequest(TaskItem taskItem, ProgressListener progressListener){
        LogUtils.i(TAG, "addMultiBlockRequest");
        MultiBlockRequest multiBlockRequest = new MultiBlockRequest(taskItem, progressListener);
        return mThreadManger.addMultiBlockRequest(multiBlockRequest);
    }

    public MainExecutor getMainExecutor() {
        return mMainExecutor;
    }

    /**
     * 获取正在上传集合
     */
    public BlockingQueue<MultiBlockRequest> getUploadingRequestList(){
        // Null before init; pauseRequest and cancelRequest then find nothing to act on, and
        // canAddToUploadingList reports no room.
        if (mThreadManger == null){
            return null;
        }
        return mThreadManger.getUploadingRequestList();
    }

    public BlockingQueue<MultiBlockRequest> getWaitingRequestList(){
        if (mThreadManger == null){
            return null;
        }
        return mThreadManger.getWaitingRequestList();
    }

    /**
     * 指定任务暂停上传
     */
    public void pauseRequest(TaskItem taskItem){
        // Only running requests can be paused; a matching task still in the waiting queue is left
        // where it is.
        BlockingQueue<MultiBlockRequest> uploadingList = getUploadingRequestList();
        if (uploadingList == null || uploadingList.isEmpty()){
            LogUtils.i(TAG, "pauseRequest 正在上传列表为空，无法暂停");
            return;
        }
        Iterator<MultiBlockRequest> iterator = uploadingList.iterator();
        while (iterator.hasNext()){
            MultiBlockRequest multiBlockRequest = iterator.next();
            TaskItem currentTaskItem = multiBlockRequest.getTaskItem();
            // A match needs both the same file path and the same creation time; each match is
            // flagged as paused, has its in-flight call cancelled, and leaves the uploading queue.
            if (taskItem.getFilePath().equals(currentTaskItem.getFilePath()) && taskItem.getCreateTime() == currentTaskItem.getCreateTime()){
                multiBlockRequest.setPause(true);
                multiBlockRequest.cancelCurrentCall();
                //从上传列表去掉
                uploadingList.remove(multiBlockRequest);
            }
        }
    }

    /**
     * 指定任务取消上传
     */
    public void cancelRequest(TaskItem taskItem){
        //等待上传列表删除对应任务
        BlockingQueue<MultiBlockRequest> waitingRequestList = getWaitingRequestList();
        // Waiting requests have no call in flight, so only the cancel flag is set before removal;
        // the uploading pass below also cancels the running call.
        if (waitingRequestList != null && !waitingRequestList.isEmpty()){
            Iterator<MultiBlockRequest> iterator = waitingRequestList.iterator();
            while (iterator.hasNext()){
                MultiBlockRequest multiBlockRequest = iterator.next();
                TaskItem currentTaskItem = multiBlockRequest.getTaskItem();
                if (taskItem.getFilePath().equals(currentTaskItem.getFilePath()) && taskItem.getCreateTime() == currentTaskItem.getCreateTime()){
                    multiBlockRequest.setCancel(true);
                    //从等待列表去掉
                    waitingRequestList.remove(multiBlockRequest);
                }
            }
        }

        //正在上传列表删除对应任务
        BlockingQueue<MultiBlockRequest> uploadingList = getUploadingRequestList();
        if (uploadingList != null && !uploadingList.isEmpty()){
            Iterator<MultiBlockRequest> iterator = uploadingList.iterator();
            while (iterator.hasNext()){
                MultiBlockRequest multiBlockRequest = iterator.next();
                TaskItem currentTaskItem = multiBlockRequest.getTaskItem();
                if (taskItem.getFilePath().equals(currentTaskItem.getFilePath()) && taskItem.getCreateTime() == currentTaskItem.getCreateTime()){
                    multiBlockRequest.setCancel(true);
                    multiBlockRequest.cancelCurrentCall();
                    //从上传列表去掉
                    uploadingList.remove(multiBlockRequest);
                }
            }
        }
    }

    /**
     * 所有的任务暂停
     */
    public void stopAllRequest(){
        LogUtils.i(TAG, "stopAllRequest 暂停所有任务" );
        //等待上传的取消
        if (getWaitingRequestList() != null){
            getWaitingRequestList().clear();
        }
        BlockingQueue<MultiBlockRequest> uploadingList = getUploadingRequestList();
        if (uploadingList == null || uploadingList.isEmpty()){
            return;
        }

        // Each running request is flagged as paused and its call cancelled before the whole queue
        // is cleared at once.
        Iterator<MultiBlockRequest> iterator = uploadingList.iterator();
        while (iterator.hasNext()){
            MultiBlockRequest multiBlockRequest = iterator.next();
            multiBlockRequest.setPause(true);
            multiBlockRequest.cancelCurrentCall();
        }

        //直接清空
        uploadingList.clear();
    }

    /**
     * 是否可以继续添加进上传列表
     */
    public boolean canAddToUploadingList(){
        BlockingQueue<MultiBlockRequest> uploadingRequestList = getUploadingRequestList();
        if (uploadingRequestList == null){
            return false;
        }
        // Example: with the default limit of 10, nine running requests give true and ten give
        // false.
        int current = uploadingRequestList.size();
        return current < getUploadingAtTheSameTime();
    }

    /**
     * 拼接下载地址：domain/folder/fileKey
     */
    public String getH5DownloadUrl(String domain, String folder, String fileKey){
        // Joins the parts with slashes and no escaping: domain "a", folder "b" and key "c" give
        // "a/b/c"; a null part appears as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append(domain).append("/").append(folder).append("/").append(fileKey);
        return sb.toString();
    }

    public int getUploadingAtTheSameTime() {
        // Example: after setUploadingAtTheSameTime(0) or a negative value this returns 1, so
        // canAddToUploadingList still allows one upload.
        if (mUploadingAtTheSameTime < 1){
            return 1;
        }
        return mUploadingAtTheSameTime;
    }

    public void setUploadingAtTheSameTime(int uploadingAtTheSameTime) {
        mUploadingAtTheSameTime = uploadingAtTheSameTime;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Fixed host and path prefix; the suffix is passed without its dot, which is added here, and
     * no part is escaped.
     */
    public String getSuccessUrl(String serverName, String projectId, String recordId, String suffix) {
        //eg:upload/client_memory/project001/11.jpg
        return "https://files.example/upload/" + serverName + "/" + projectId + "/" + recordId + "." + suffix;
    }
}
