package com.drarorel.android.nlc.sdk;

import android.app.Activity;
import android.content.Context;

import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.sdk.IntentClient;
import com.sdk.UserClient;
import com.sdk.callback.RequestCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main app's calls into the reading SDK, over its clients {@link UserClient} and
 * {@link IntentClient}: the SDK sign-in with the library account's token and role, the SDK's
 * praise and favourite lists, its detail screen and its downloads.
 */
public final class LongQianSdkUtils {

    private LongQianSdkUtils() {
    }

    /** Signs in to the SDK (user id, app token, the account's SSO token, the reader role). */
    public static void login(String userId, String appToken, String ssotoken, String role) {
        // Both callbacks are empty, so a caller cannot tell whether the SDK sign-in worked.
        UserClient.login(userId, appToken, ssotoken, role, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    public static void logout() {
        UserClient.logout();
    }

    /**
     * Takes pageSize then pageNum, but passes them to the SDK as pageNum, pageSize. Keep this swap
     * when changing either side.
     */
    public static void qryMyCommend(Context context, int pageSize, int pageNum, RequestCallback<CommonResultEty> callback) {
        UserClient.qryMyCommend(context, pageNum, pageSize, callback);
    }

    public static void delMyCommend(Context context, ColumnResEty resource, RequestCallback<String> callback) {
        UserClient.delMyCommend(context, resource, callback);
    }

    /**
     * Same swap as qryMyCommend: the SDK gets pageNum first.
     */
    public static void qryMyCollect(Context context, int pageSize, int pageNum, RequestCallback<CommonResultEty> callback) {
        UserClient.qryMyCollect(context, pageNum, pageSize, callback);
    }

    public static void delMyCollect(Context context, ColumnResEty resource, RequestCallback<String> callback) {
        UserClient.delMyCollect(context, resource, callback);
    }

    public static void gotoDetailsAct(Activity activity, ColumnResEty resource) {
        IntentClient.gotoDetailsAct(activity, resource);
    }

    public static void gotoDownLoadList(Activity activity, List<DownloadEty> downloads) {
        IntentClient.gotoDownloadDetailAct(activity, downloads);
    }

    /** Deletes the downloads and their files. */
    public static void delectDownLoad(List<DownloadEty> downloads) {
        // Deletes one download at a time with the flag true. An empty list does nothing.
        for (DownloadEty download : downloads) {
            UserClient.deleteDownload(download, true);
        }
    }

    /** A download as the bookshelf stores an SDK item: content id and type, cover and title. */
    public static JSONObject getJSONObjectByDownLoadEty(DownloadEty download) {
        JSONObject json = new JSONObject();
        try {
            // The id is stored as a string. The other values keep the types the SDK getters
            // return.
            json.put("contentid", "" + download.getResId());
            json.put("contenttype", download.getResType());
            json.put("imgurl", download.getCoverUrl());
            json.put("title", download.getResName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed put leaves out the keys after it, but the object is still returned.
        return json;
    }
}
