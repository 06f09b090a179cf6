/*
 * Builds find-book and find-library GET URLs with percent-encoded values and forwards
 * digital-resource searches to OkHttpUtil. It also POSTs the install, update and start logs with
 * the current token. Each answer goes to the caller's callback.
 */
package com.drarorel.android.nlc.okhttp;

import android.net.Uri;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.http.ServerAddr;

/**
 * 找书、找馆的请求，和安装、更新、启动日志。
 */
public class GetRequestData {

    /**
     * The three find-book addresses are built once when the class loads, from the value of
     * ServerAddr.ROOTURL at that moment.
     */
    private static final String FIND_BOOK = ServerAddr.ROOTURL + "app/find/searchbook";
    private static final String FIND_BOOK_DETAIL = ServerAddr.ROOTURL + "app/find/getbook?id=";
    private static final String FIND_BOOK_GC = ServerAddr.ROOTURL + "app/find/getbooklibrary?id=";

    public static void getFindBookSearch(String keyword, int page, OkHttpUtil.MyOkHttpCallBack callBack) {
        // Pages hold 10 rows, and page is passed as given: keyword "war and peace" with page 2
        // gives "?content=war%20and%20peace&page=2&rows=10".
        OkHttpUtil.getInstance().get(FIND_BOOK + "?content=" + Uri.encode(keyword) + "&page=" + page + "&rows=10", callBack);
    }

    public static void getFindBookDeatil(String id, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(FIND_BOOK_DETAIL + Uri.encode(id), callBack);
    }

    /** 书的馆藏（收藏该书的图书馆） */
    public static void getFindBookGC(String id, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(FIND_BOOK_GC + Uri.encode(id), callBack);
    }

    public static void getFindLibList_2(String keyword, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.URL_FindLibList + Uri.encode(keyword), callBack);
    }

    public static void getFindLibDetail(String id, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.URL_FindLibDetai + Uri.encode(id), callBack);
    }

    /** 数字资源检索，同 OkHttpUtil.getMediaSource */
    public static void getMediaSource2(String titleType, String content, String order, String dbType, int mediaType,
                                       int page, int rows, OkHttpUtil.MyOkHttpCallBack callBack) {
        // All arguments are passed through unchanged.
        OkHttpUtil.getInstance().getMediaSource(titleType, content, order, dbType, mediaType, page, rows, callBack);
    }

    public static void sendInstallLog(Object phoneInfo, OkHttpUtil.MyOkHttpCallBack callBack) {
        // The phone info is sent as its toString text, so a JSONObject goes as its JSON, and null
        // goes as "null".
        OkHttpUtil.getInstance().post(ServerAddr.Installlog_RootURL, CountryLibraryApplication.token, String.valueOf(phoneInfo), callBack);
    }

    public static void sendsendUpdateLog(Object phoneInfo, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().post(ServerAddr.Updatelog_RootURL, CountryLibraryApplication.token, String.valueOf(phoneInfo), callBack);
    }

    public static void sendStartLog0(Object phoneInfo, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().post(ServerAddr.Startlog_RootURL, CountryLibraryApplication.token, String.valueOf(phoneInfo), callBack);
    }
}
