/*
 * Declares the callbacks a download-management screen exposes: list refresh and selection,
 * deletion, storage-space updates, and restarting, cancelling and reporting status and progress of
 * single downloads, with T as the type of items in the deletion list.
 */
package com.mellalix.readsdk.ui.download.view;

import android.view.View;

import com.mellalix.readsdk.dao.bean.DownloadEty;

import java.util.List;

public interface IDownloadManagerView<T> {

    //更新数据
    void refresh();

    //删除
    void delete(View view);

    //全选
    void selectAll(View view);

    //更新空间
    void updateSpace();

    //更新选中总数
    void updateSelectCount(int count);

    void updateDeleteList(List<T> list);

    //重新开始下载
    void download(DownloadEty downloadEty);

    //取消下载
    void cancelRequest(DownloadEty downloadEty);

    //下载状态
    void updateDownStatus(long resId, long downloadId, int status);

    void updateDownProgress(long temprKb, long totalKb, int percent, long CompleteNum, int temp);

}
