/*
 * Handles bookshelf traffic with the server: fetching the list, posting changes and sending access
 * logs, all through HomeData and GetData. Each instance also remembers, per page name, the minute
 * that page opened; resumeSync clears these times.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.os.Handler;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.data.HomeData;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 书架与服务器的同步：取书架列表、提交书架变动，以及书架页面的访问日志。
 */
public class SyncUtils {

    private final Context mContext;
    private final Map<String, Long> mLogTimes = new HashMap<>();

    public SyncUtils(Context context) {
        mContext = context;
    }

    /** 取书架列表 url（当前用户），成功以 success 发出返回的字符串，失败发 failure */
    public static void httpGetBooks(Handler handler, String url, int success, int failure) {
        // Delegates straight to HomeData.getHomeData with the same handler, url and message codes.
        HomeData.getHomeData(handler, url, success, failure);
    }

    /** 提交书架变动；handler 为 null 时不回调 */
    public void httpPostData(Handler handler, String url, JSONObject body) {
        // Sends the JSON as text with the application token, using GetData's own SUCCESS, FAILURE
        // and FAIL codes.
        GetData.request(handler, url, CountryLibraryApplication.token, body.toString(), GetData.SUCCESS,
                GetData.FAILURE, GetData.FAIL);
    }

    /** 退出登录后重新开始同步：清掉上一个用户的页面记录 */
    public void resumeSync() {
        mLogTimes.clear();
    }

    /** 记下页面 name 打开的时刻（分钟） */
    public void setLogTime(String name, Map<String, Long> times) {
        Long time = times.get(name);
        // A time already in times wins; only a name missing from it gets the current minute.
        mLogTimes.put(name, time == null ? CommonUtils.getCurrentMinute() : time);
    }

    /** 书架中资源的访问日志 */
    public void sendAccessLog(String kind, String id, String title) {
        HomeData.sendAccessLog(mContext, kind, id, title);
    }
}
