/*
 * Handles user account, personal-list, download and sharing operations by forwarding each one
 * unchanged to a UserServiceImpl held in a static field. Most calls hand their results back
 * through a RequestCallback. getDownloadData instead returns its list directly. The download
 * controls take an OpenDownloadListener or nothing, and logout and setReadPermission take no
 * callback at all.
 */
package com.sdk.controler;

import android.app.Activity;
import android.content.Context;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.download.download.OpenDownloadListener;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.sdk.ReadPermission;
import com.sdk.callback.RequestCallback;
import com.sdk.service.IUserService;
import com.sdk.service.impl.UserServiceImpl;

import java.util.List;

public class UserController {

    /**
     * Initialized once when the class loads; all eighteen methods here share it, so every caller
     * uses the same service object.
     */
    private static IUserService userService = new UserServiceImpl();

    /**
     * The fourth argument, which the client layer names authAddress and fills with the app package
     * name, is forwarded here as token in the same position.
     */
    public static void login(String account, String password, String deviceId, String token, RequestCallback<String> requestCallback) {
        userService.login(account, password, deviceId, token, requestCallback);
    }

    public static void logout() {
        userService.logout();
    }

    /**
     * The permission travels as a String and is passed on without conversion or checks.
     */
    public static void setReadPermission(@ReadPermission String readPermission) {
        userService.setReadPermission(readPermission);
    }

    /**
     * The book rack query yields a List of ColumnResEty, while the paged collect, commend,
     * footmark and comment queries yield a CommonResultEty.
     */
    public static void qryMyBookRack(int pageNum, int pageSize, RequestCallback<List<ColumnResEty>> requestCallback) {
        userService.qryMyBookRack(pageNum, pageSize, requestCallback);
    }

    public static void qryMyCollect(Context context, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        userService.qryMyCollect(context, pageNum, pageSize, requestCallback);
    }

    public static void qryMyCommend(Context context, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        userService.qryMyCommend(context, pageNum, pageSize, requestCallback);
    }

    public static void qryMyFootMark(int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        userService.qryMyFootMark(pageNum, pageSize, requestCallback);
    }

    public static void qryMyComment(Context context, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        userService.qryMyComment(context, pageNum, pageSize, requestCallback);
    }

    public static void delMyBookRack(Context context, ColumnResEty resources, RequestCallback<String> requestCallback) {
        userService.delMyBookRack(context, resources, requestCallback);
    }

    public static void delMyCollect(Context context, ColumnResEty resources, RequestCallback<String> requestCallback) {
        userService.delMyCollect(context, resources, requestCallback);
    }

    public static void delMyCommend(Context context, ColumnResEty resources, RequestCallback<String> requestCallback) {
        userService.delMyCommend(context, resources, requestCallback);
    }

    /**
     * Like the footmark query, this takes no Context, unlike the other personal-list calls.
     */
    public static void delMyFootMark(ColumnResEty resources, RequestCallback<String> requestCallback) {
        userService.delMyFootMark(resources, requestCallback);
    }

    public static void delMyComment(Context context, ColumnResEty resources, RequestCallback<String> requestCallback) {
        userService.delMyComment(context, resources, requestCallback);
    }

    /**
     * Returns the list directly rather than through a callback; per the client documentation,
     * status takes the DownloadStatusType values.
     */
    public static List<DownloadEty> getDownloadData(int status, int category) {
        return userService.getDownloadData(status, category);
    }

    public static void startDownload(Activity activity, DownloadEty downloadIo, OpenDownloadListener downloadListener) {
        userService.startDownload(activity, downloadIo, downloadListener);
    }

    public static void pauseDownload(DownloadEty downloadIo) {
        userService.pauseDownload(downloadIo);
    }

    /**
     * As the client layer documents, deleteFile decides whether the downloaded file is removed
     * along with the record.
     */
    public static void deleteDownload(DownloadEty downloadIo, boolean deleteFile) {
        userService.deleteDownload(downloadIo, deleteFile);
    }

    public static void addShare(Context context, int type, long resId, int channel, String subject,
                                String body, String url, String iconUrl_, String fromUrl, RequestCallback<String> requestCallback) {
        // All ten arguments are passed through in order; channel is one of the numeric share
        // target codes listed at the client layer.
        userService.addShare(context, type, resId, channel, subject, body, url, iconUrl_, fromUrl, requestCallback);
    }
}
