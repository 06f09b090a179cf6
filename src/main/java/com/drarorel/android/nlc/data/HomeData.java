/*
 * Issues the home screen's requests through GetData.request. Column data and periodical reading
 * data arrive at the caller's Handler with the caller's what codes, while the periodical log
 * passes no Handler and its answer is dropped. It also builds the book page address and a column
 * access log that is posted through GetData.sendAccessLog.
 */
package com.drarorel.android.nlc.data;

import android.content.Context;
import android.os.Handler;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.utils.GeneralUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的请求：首页各栏目的数据、栏目访问日志、期刊阅读日志。
 */
public class HomeData {

    /** 首页栏目 url 的数据，成功发 success，失败发 failure（obj 为 "fail"） */
    public static void getHomeData(Handler handler, String url, int success, int failure) {
        GetData.request(handler, url, CountryLibraryApplication.token, null, success, failure, GetData.FAIL);
    }

    /** 首页书城页面的地址 */
    public static String getBookUrl(String account, String username) {
        // Values are encoded with GetData.enc before BaseRequestUtil.combineParams, which is
        // called with false here.
        return ServerAddr.NLCListImage_ROOTURL + "book" + BaseRequestUtil.combineParams(false,
                "account", GetData.enc(account), "username", GetData.enc(username));
    }

    /** 期刊的阅读数据 */
    public static void getBratevelSdkData(Handler handler, Context context, int success, int failure) {
        GetData.request(handler, ServerAddr.ROOTURL + "app/user/readtx/get?clientid="
                + GetData.enc(GeneralUtils.GetSerialNumber(context)), CountryLibraryApplication.token, null, success, failure, GetData.FAIL);
    }

    /** 期刊阅读日志 */
    public static void sendBratevelLog(String token) {
        // The token travels both in the query string and as the request token.
        GetData.request(null, ServerAddr.Doolandlog_RootURL + "token=" + GetData.enc(token), token, null,
                GetData.SUCCESS, GetData.FAILURE, GetData.FAIL);
    }

    /** 首页栏目（如轮播图 kind "5"）的访问日志 */
    public static void sendAccessLog(Context context, String kind, String detailid, String title) {
        JSONObject json = new JSONObject();
        try {
            json.put("clientid", GeneralUtils.GetSerialNumber(context));
            json.put("baseos", "Android");
            json.put("kind", kind);
            json.put("detailid", detailid);
            json.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends fewer fields than GetData's column log; a JSONException is only printed and the
        // object is still sent.
        GetData.sendAccessLog(json);
    }
}
