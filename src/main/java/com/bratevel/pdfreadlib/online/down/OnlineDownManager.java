/*
 * Queues the thumbnail URLs of a list of items and downloads them one after another through a
 * single AsyncTaskToOnline created with flag 0. addTask builds the queue from items whose final
 * file is missing, doTask starts the head, and each completeTask removes that item and starts the
 * next, so the queue drains in order. cancelALlTask empties the queue and stops the running
 * download.
 */
package com.bratevel.pdfreadlib.online.down;

import com.bratevel.pdfreadlib.bean.OnlieSubBean;
import com.bratevel.pdfreadlib.utils.ConstantUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 批量下载
 */
public class OnlineDownManager implements AsyncTaskToOnline.IAsynTaskOnline {
    private boolean isMag;
    private AsyncTaskToOnline onlinePicTask;
    private AsyncTaskToOnline.IDownListener  idown;
    private LinkedList<Data> picLists;
    private String id;

    public OnlineDownManager(AsyncTaskToOnline.IDownListener idown, boolean isMag){
        this.isMag = isMag;
        this.idown = idown;
        // Flag 0 makes each queued URL download even if its file exists, and marks results as
        // coming from this manager in completeTask.
        onlinePicTask = new AsyncTaskToOnline(this, 0);
    }

    /**
     * 设置需要下载的文件信息
     */
    public void setData(List<OnlieSubBean> list,String id) {
        // id must be set before addTask, since it names the folder used for the exists check.
        this.id = id;
        addTask(list);
    }

    public void addTask(List<OnlieSubBean> list){
        // Replaces any earlier queue rather than appending to it.
        picLists= new LinkedList();
        for (OnlieSubBean picObj : list) {
            Data data = new Data();
            String path;
            if (isMag) {
                path = ConstantUtil.getMagOnlineByUrl(id, picObj.small_pic_url);
            } else {
                path = ConstantUtil.getBookOnlineByUrl(id, picObj.small_pic_url);
            }
            if (!new File(path).exists()) {
                data.url = picObj.small_pic_url;
                data.page = picObj.page;
                picLists.add(data);
            }
        }
    }

    /**
     * Data does not override equals, so the queue removes an item by identity, which completeTask
     * relies on.
     */
    public class Data {
        String url;
        String page;
    }

    /**
     * 执行任务
     */
    public void doTask() {
        doTaskPic(isMag);
    }

    /**
     * 处理图文的队列任务
     */
    public void doTaskPic(boolean isMag) {
        if (picLists!=null&&!picLists.isEmpty()) {
            // The head stays queued while it downloads; completeTask removes it once the result
            // arrives.
            Data data = picLists.getFirst();
            if (data == null) {
                return;
            }
            onlinePicTask.startTask(idown, id, data, isMag);
        }
    }

    /**
     * 当前任务完成，则删除集合中的任务
     */
    @Override
    public void completeTask(boolean isSucc, Data data, int flag) {
        // Only results from this manager's flag-0 task advance the queue.
        if (flag == 0) {
            // A failed item leaves the queue too, so a URL that keeps failing is not restarted
            // with no end; a later addTask queues it again while its file is missing.
            picLists.remove(data);
            doTaskPic(isMag);
        }
    }

    /**
     * 取消所有的任务
     */
    public void cancelALlTask(){
        if(picLists!=null){
            picLists.clear();
        }
        onlinePicTask.cancelTask();
    }
}
