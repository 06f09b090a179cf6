package com.sdk;

import android.app.Activity;
import android.content.Context;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.download.OpenDownloadListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.utils.SPUtil;
import com.sdk.callback.RequestCallback;
import com.sdk.controler.UserController;

import java.util.List;

/**
 * Static facade for account, shelf, history, download and share operations.
 */
public class UserClient {

    /**
     * 登录
     *
     * @param account      用户账号
     * @param password     密码
     * @param deviceId     设备ID:设备唯一识别参数telecommunication.getSerialNumber
     * @param authAddress  应用地址:应用包名
     * @param requestCallback
     */
    public static void login(String account, String password, String deviceId, String authAddress, RequestCallback<String> requestCallback) {
        // authAddress reaches the controller under the parameter name token.
        UserController.login(account, password, deviceId, authAddress, requestCallback);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Delegates logout; nothing is returned and no callback is taken.
        UserController.logout();
    }

    /**
     * 设置阅读权限
     *
     * @param readPermission
     */
    public static void setReadPermission(@ReadPermission String readPermission) {
        // ReadPermission declares int constants but this takes a String, so the caller must supply
        // the textual form.
        UserController.setReadPermission(readPermission);
    }

    /**
     * 书架查询
     * @param pageNum  当前页
     * @param pageSize  每页条数
     */
    public static void qryMyBookRack(int pageNum, int pageSize, RequestCallback<List<ColumnResEty>> requestCallback){
        // Shelf results come back as a plain list, not CommonResultEty.
        UserController.qryMyBookRack(pageNum, pageSize, requestCallback);
    }


    /**
     * 我的收藏
     *
     * @param context
     * @param pageNum
     * @param pageSize
     * @param requestCallback
     */
    public static void qryMyCollect(Context context, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        // Unlike qryMyFootMark, this needs a Context.
        UserController.qryMyCollect(context, pageNum, pageSize, requestCallback);
    }

    /**
     * 我的点赞
     *
     * @param context
     * @param pageNum
     * @param pageSize
     * @param requestCallback
     */
    public static void qryMyCommend(Context context, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        // Paging values are passed through unchanged.
        UserController.qryMyCommend(context, pageNum, pageSize, requestCallback);
    }

    /**
     * 查询我的足迹
     *
     * @param pageNum
     * @param pageSize
     * @param requestCallback
     */
    public static void qryMyFootMark(int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        // The only personal query without a Context parameter.
        UserController.qryMyFootMark(pageNum, pageSize, requestCallback);
    }

    /**
     * 我的评论
     *
     * @param context
     * @param pageNum
     * @param pageSize
     * @param requestCallback
     */
    public static void qryMyComment(Context context, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        // Results come back wrapped in CommonResultEty.
        UserController.qryMyComment(context, pageNum, pageSize, requestCallback);
    }

    /**
     * 移出书架
     *
     * @param context
     * @param colResource
     */
    public static void delMyBookRack(Context context, ColumnResEty colResource, RequestCallback<String> requestCallback) {
        // The removal result is delivered as a String through the callback.
        UserController.delMyBookRack(context, colResource, requestCallback);
    }

    /**
     * 移出收藏
     *
     * @param context
     * @param colResource
     */
    public static void delMyCollect(Context context, ColumnResEty colResource, RequestCallback<String> requestCallback) {
        // Same shape as delMyBookRack, aimed at favorites.
        UserController.delMyCollect(context, colResource, requestCallback);
    }

    /**
     * 我的点赞
     *
     * @param context
     * @param colResource
     */
    public static void delMyCommend(Context context, ColumnResEty colResource, RequestCallback<String> requestCallback) {
        // Removes a like despite the doc heading; forwards to delMyCommend.
        UserController.delMyCommend(context, colResource, requestCallback);
    }

    /**
     * 删除我的足迹
     *
     * @param colResource
     */
    public static void delMyFootMark(ColumnResEty colResource, RequestCallback<String> requestCallback) {
        // Takes no Context, matching qryMyFootMark.
        UserController.delMyFootMark(colResource, requestCallback);
    }

    /**
     * 我的评论
     *
     * @param context
     * @param colResource
     */
    public static void delMyComment(Context context, ColumnResEty colResource, RequestCallback<String> requestCallback) {
        // Removes a comment despite the doc heading; forwards to delMyComment.
        UserController.delMyComment(context, colResource, requestCallback);
    }

    /**
     * 获取已下载数据
     *
     * @param status   下载状态: {@code DownloadStatusType.ALL_TYPE 全部},
     *                 {@code DownloadStatusType.FINISH_TYPE 下载完成},
     *                 {@code DownloadStatusType.NOT_FINISH_TYPE 下载未完成},
     * @param category
     * @return
     */
    public static List<DownloadEty> getDownloadData(int status, int category) {
        // Synchronous; the list is returned directly instead of through a callback.
        return UserController.getDownloadData(status, category);
    }

    /**
     * 开始下载
     *
     * @param activity
     * @param downloadEty  已下载的对象
     * @param downloadListener       下载监听
     */
    public static void startDownload(Activity activity, DownloadEty downloadEty, OpenDownloadListener downloadListener) {
        // Progress is reported through the listener, not a RequestCallback.
        UserController.startDownload(activity, downloadEty, downloadListener);
    }

    /**
     * 暂停下载
     *
     * @param downloadIo 已下载的对象
     */
    public static void pauseDownload(DownloadEty downloadIo) {
        // Takes only the entity; no result is reported.
        UserController.pauseDownload(downloadIo);
    }

    /**
     * 删除已下载
     *
     * @param downloadIo       已下载的对象
     * @param deleteFile 是否删除已下载文件
     */
    public static void deleteDownload(DownloadEty downloadIo, boolean deleteFile) {
        // With deleteFile false only the record is removed and the file stays.
        UserController.deleteDownload(downloadIo, deleteFile);
    }

    /**
     * 无Wifi下是否可下载
     *
     * @return
     */
    public static boolean getEnableDownloadWithoutWifi() {
        // Read straight from SPUtil without going through the controller layer.
        return SPUtil.getEnableDownload();
    }

    /**
     * 无Wifi下是否可下载
     *
     * @param enableDownload
     */
    public static void setEnableDownloadWithoutWifi(boolean enableDownload) {
        // Stored via SPUtil so the setting outlives the current session.
        SPUtil.setEnableDownload(enableDownload);
    }

    /**
     * 分享
     *
     * @param context
     * @param type
     * @param resId
     * @param channel  //20 微信 30 微信朋友圈 40 QQ 50 QQ空间 // 60 微博好友,70新浪微博
     * @param subject
     * @param body
     * @param url
     * @param iconUrl_
     * @param fromUrl
     */
    public static void addShare(Context context, int type, long resId, int channel, String subject,
                                String body, String url, String iconUrl_, String fromUrl, RequestCallback<String> requestCallback) {
        // All ten arguments pass through in the same order; channel uses the codes in the doc
        // above.
        UserController.addShare(context, type, resId, channel, subject, body, url, iconUrl_, fromUrl, requestCallback);
    }

}
