/*
 * Builds the URLs for catalogue, site and WenJin searches, lectures, notices and daily reading,
 * and hands each to GetData.request as a GET with no body. Results reach the caller's Handler as
 * SUCCESS or FAILURE. get reports a failure with ON_FAILURE as obj and getOrFail with
 * GetData.FAIL. getForTrailer instead routes the answer through an inner Handler that tags it with
 * the lecture id. Most values pass through enc, while page numbers and the fixed rows=10 are
 * appended as they are.
 */
package com.drarorel.android.nlc.data;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.nlc.http.ServerURL;

/**
 * 检索（OPAC、联合目录、站内、文津）、讲座、通告、文津阅读的请求；结果同 GetData，
 * 以 Message.obj 的字符串发给 Handler（成功 SUCCESS，失败 FAILURE，obj 为 "onFailure"；
 * 预约和添加提醒失败时为 "fail"）。
 */
public class DataCenter {

    /**
     * Failure obj sent by get in place of the server's error text.
     */
    public static final String ON_FAILURE = "onFailure";

    private static void get(Handler handler, String url, String token) {
        GetData.request(handler, url, token, null, GetData.SUCCESS, GetData.FAILURE, ON_FAILURE);
    }

    /**
     * Differs from get only in the failure obj, GetData.FAIL; reservations and remind setting use
     * it.
     */
    private static void getOrFail(Handler handler, String url, String token) {
        GetData.request(handler, url, token, null, GetData.SUCCESS, GetData.FAILURE, GetData.FAIL);
    }

    /** As get, with the lecture's id in the answer's data ("trailerid"), which the lecture list's handlers read. */
    private static void getForTrailer(final Handler handler, String url, String token, final String id) {
        get(new Handler(handler.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A fresh message from the caller's handler is needed because msg belongs to the
                // inner handler and is recycled once handleMessage returns; what and obj are
                // copied unchanged, and handler must be non-null since its looper is read up
                // front.
                Message answer = handler.obtainMessage(msg.what, msg.obj);
                // getData creates the Bundle if it is absent; the id stored is the raw value, not
                // the encoded one used in the URL.
                answer.getData().putString("trailerid", id);
                answer.sendToTarget();
            }
        }, url, token);
    }

    /**
     * Delegates to GetData.enc: null becomes "" and anything else is percent-encoded.
     */
    private static String enc(String value) {
        return GetData.enc(value);
    }

    // ---- OPAC and joint catalogue: query is the JSON of the search form

    public static void getNCLOPACSearchData(Handler handler, String bases, int page, String query, String token) {
        get(handler, ServerURL.NLCOPACSearch_ROOTURL + enc(query) + "&base=" + enc(bases) + "&page=" + page + "&rows=10", token);
    }

    /**
     * Count queries send an empty token, unlike the paged OPAC search, which sends the caller's.
     */
    public static void getNCLOPACSearchCount(Handler handler, String base, String query) {
        get(handler, ServerURL.NLCOPACSearch_BranchCount + enc(query) + "&base=" + enc(base), "");
    }

    public static void getOPACAllcount(Handler handler, String query) {
        get(handler, ServerURL.NLCOPACSearch_AllCount + enc(query), "");
    }

    public static void getNCLJointSearchData(Handler handler, String base, int page, String query) {
        get(handler, ServerURL.NLCJiontSearch_ROOTURL + enc(query) + "&base=" + enc(base) + "&page=" + page + "&rows=10", "");
    }

    public static void NLCOLCCSearch_AllCount(Handler handler, String query) {
        get(handler, ServerURL.NLCOLCCSearch_AllCount + enc(query), "");
    }

    /**
     * The hot word type is fixed per method: opac here and olcc in getOlccHotWord.
     */
    public static void getHotWord(Handler handler) {
        get(handler, ServerURL.ROOTURL + "app/hotword/get?type=opac", "");
    }

    public static void getOlccHotWord(Handler handler) {
        get(handler, ServerURL.ROOTURL + "app/hotword/get?type=olcc", "");
    }

    public static void libraryCollect(Handler handler, String token, String docNumber, String base) {
        get(handler, ServerURL.NLCLibraryCollect_ROOTURL + "?doc_number=" + enc(docNumber) + "&base=" + enc(base), token);
    }

    public static void Order(Handler handler, String token, String barcode, String subLibrary) {
        getOrFail(handler, ServerURL.NLCOrder_ROOTURL + "?barcode=" + enc(barcode) + "&sub_library=" + enc(subLibrary), token);
    }

    public static void OrderPlace(Handler handler, String token, String itemStatusCode) {
        get(handler, ServerURL.NLCOrderPlace_ROOTURL + enc(itemStatusCode), token);
    }

    public static void isPledgeCash(Handler handler, String token) {
        get(handler, ServerURL.NLCPledgeCash_ROOTURL, token);
    }

    // ---- station search (news, notices, lectures...) and WenJin search

    public static void getNCLStationSearchData(Handler handler, int page, String category, String keyword) {
        get(handler, ServerURL.NLCStationSearch_ROOTURL1 + category + "/search?search=" + enc(keyword) + "&page=" + page + "&rows=10", "");
    }

    public static void getNCLWenJinSearchData(Handler handler, int page, String keyword) {
        get(handler, ServerURL.NLCWenJinSearch_ROOTURL + "?search=" + enc(keyword) + "&page=" + page + "&rows=10", "");
    }

    // ---- notices and lectures

    public static void getNLCNoticListData(Handler handler, int page) {
        get(handler, ServerURL.NLCNoticeList_ROOTURL + "?page=" + page + "&rows=10", "");
    }

    /**
     * area and day are encoded and a null for either is sent empty, so page 3 with both null ends
     * in "?page=3&rows=10&area=&day=".
     */
    public static void getNLCLecturePreviewListData(Handler handler, int page, String area, String day) {
        get(handler, ServerURL.NLCLecturePreviewlist_ROOTURL + "?page=" + page + "&rows=10&area=" + enc(area) + "&day=" + enc(day), "");
    }

    public static void getNLCLecturePreviewDetailData(Handler handler, String id) {
        get(handler, ServerURL.NLCLecturePreviewDetail_ROOTURL + enc(id), "");
    }

    /**
     * The answer reaches handler tagged with trailerid through getForTrailer, whereas
     * addLecturePraise uses plain get with no tag.
     */
    public static void isLecturePraise(Handler handler, String token, String id) {
        getForTrailer(handler, ServerURL.NLCIsLecturePraise_ROOTURL + enc(id), token, id);
    }

    public static void addLecturePraise(Handler handler, String token, String id) {
        get(handler, ServerURL.NLCLecturePraise_ROOTURL + enc(id), token);
    }

    public static void isLectureCollect(Handler handler, String token, String id) {
        getForTrailer(handler, ServerURL.NLCIsLectureCollect_ROOTURL + enc(id), token, id);
    }

    public static void addLectureCollect(Handler handler, String token, String id) {
        get(handler, ServerURL.NLCLectureCollect_ROOTURL + enc(id), token);
    }

    public static void cancleLectureCollect(Handler handler, String token, String id) {
        get(handler, ServerURL.NLCLectureCancleCollect_ROOTURL + enc(id), token);
    }

    /**
     * Takes id before token, the reverse of the praise and collect checks.
     */
    public static void isTrailerRemind(Handler handler, String id, String token) {
        getForTrailer(handler, ServerURL.NLCIsTrailerRemind_ROOTURL + "?trailerid=" + enc(id), token, id);
    }

    /**
     * Argument order is title, id, date, token; a failure carries GetData.FAIL as obj.
     */
    public static void addTrailerRemind(Handler handler, String title, String id, String date, String token) {
        getOrFail(handler, ServerURL.NLCTrailerRemind_ROOTURL + "?trailerid=" + enc(id) + "&title=" + enc(title) + "&date=" + enc(date), token);
    }

    public static void cancleTrailerRemind(Handler handler, String id, String token) {
        get(handler, ServerURL.NLCCancleTrailerRemind_ROOTURL + "?trailerid=" + enc(id), token);
    }

    // ---- WenJin daily reading

    public static void getWenJinReadBG(Handler handler) {
        get(handler, ServerURL.NLCWenJinReadBG_ROOTURL, "");
    }

    public static void getWenJinReadContent(Handler handler, String date) {
        get(handler, ServerURL.NLCWenJinReadContent_ROOTURL + "?date=" + enc(date), "");
    }

    /** day: "today" 或 "yestoday" */
    public static void getWenJinReadTodayContent(Handler handler, String day) {
        get(handler, ServerURL.NLCWenJinReadTodayContent_ROOTURL + day, "");
    }
}
