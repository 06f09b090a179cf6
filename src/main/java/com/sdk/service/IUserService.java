package com.sdk.service;

import android.app.Activity;
import android.content.Context;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.download.OpenDownloadListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.sdk.callback.RequestCallback;

import java.util.List;

/**
 * User account, personal lists, bookshelf and download management. Paged queries take a page
 * number and size, while the bookshelf and download lists take an offset and size instead. Delete
 * methods take the same resource entity that the matching query returned. Download methods work on
 * local records, and deleteDownload can keep the file on disk when isDeleteFile is false.
 */
public interface IUserService {

    /**
     *  登录
     *
     * @param userName userName
     * @param password password
     * @param callback 执行结果回调
     */
    void login(String userName, String password, String guTuLibId, String tenantId, RequestCallback<String> callback);

    /**
     *  退出登录
     *
     */
    void logout();

    /**
     *  设置是否有阅读权限
     *
     * @param permission permission
     */
    void setReadPermission(String permission);

    /**
     * 我的评论列表信息查询
     *
     * @param pageNo   第几页
     * @param pageSize 每页记录数
     * @param callback    执行结果回调
     */
    void qryMyComment(Context context, int pageNo, int pageSize, RequestCallback<CommonResultEty> callback);

    /**
     * 删除我的评论
     *
     * @param context activity or fragment
     * @param columnResEty 资源实体
     * @param callback    执行结果回调
     */
    void delMyComment(Context context, ColumnResEty columnResEty, RequestCallback<String> callback);

    /**
     * 我的推荐列表信息查询
     *
     * @param pageNo   第几页
     * @param pageSize 每页记录数
     * @param callback    执行结果回调
     */
    void qryMyCommend(Context context, int pageNo, int pageSize, RequestCallback<CommonResultEty> callback);

    /**
     * 删除我的推荐
     *
     * @param context activity or fragment
     * @param columnResEty 资源实体
     * @param callback    执行结果回调
     */
    void delMyCommend(Context context, ColumnResEty columnResEty, RequestCallback<String> callback);

    /**
     * 我的收藏列表信息查询
     *
     * @param pageNo   第几页
     * @param pageSize 每页记录数
     * @param callback    执行结果回调
     */
    void qryMyCollect(Context context, int pageNo, int pageSize, RequestCallback<CommonResultEty> callback);

    /**
     * 删除我的收藏
     *
     * @param context activity or fragment
     * @param columnResEty 资源实体
     * @param callback    执行结果回调
     */
    void delMyCollect(Context context, ColumnResEty columnResEty, RequestCallback<String> callback);

    /**
     * 分享
     *
     * @param context    activity or fragment
     * @param shareType    分享方式
     * @param resId 资源id
     * @param resType 资源类型
     * @param resName 资源名称
     * @param resImgUrl 资源图片
     * @param callback    执行结果回调
     */
    void addShare(Context context, int shareType, long resId, int resType, String resName, String resImgUrl, String url, String content, String remark, RequestCallback<String> callback);

    /**
     * 我的足迹列表信息查询
     *
     * @param pageNo   第几页
     * @param pageSize 每页记录数
     * @param callback    执行结果回调
     */
    void qryMyFootMark( int pageNo, int pageSize, RequestCallback<CommonResultEty> callback);

    /**
     * 删除我的足迹
     *
     * @param columnResEty 资源实体
     * @param callback    执行结果回调
     */
    void delMyFootMark(ColumnResEty columnResEty, RequestCallback<String> callback);

    /**
     * 我的书架信息查询
     *
     * @param offset 位置
     * @param size 每页记录数
     * @param callback    执行结果回调
     */
    void qryMyBookRack(int offset, int size, RequestCallback<List<ColumnResEty>> callback);

    /**
     * 删除我的书架图书
     *
     * @param context activity or fragment
     * @param columnResEty 资源实体
     * @param callback    执行结果回调
     */
    void delMyBookRack(Context context, ColumnResEty columnResEty, RequestCallback<String> callback);

    /**
     * 获取下载记录 本地数据库数据
     *
     * @param status 下载状态，见 DownloadStatusType
     * @param category 资源类型，0 为全部
     */
    List<DownloadEty> getDownloadData(int status, int category);

    /**
     * 开始下载
     *
     * @param activity 上下文
     * @param download 下载实体
     * @param listener 下载监听
     */
    void startDownload(Activity activity, DownloadEty download, OpenDownloadListener listener);

    /**
     * 暂停下载
     *
     * @param download 下载实体
     */
    void pauseDownload(DownloadEty download);

    /**
     * 删除下载
     *
     * @param download 下载实体
     * @param isDeleteFile 是否删除文件 false仅删除任务记录 true 删除任务记录，且删除文件
     */
    void deleteDownload(DownloadEty download, boolean isDeleteFile);
}
