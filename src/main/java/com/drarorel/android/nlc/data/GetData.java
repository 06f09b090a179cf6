/*
 * Turns each server call of the app into a GET or POST on the shared OkHttpUtil instance and
 * reports the answer to a Handler. Every request method funnels into request, which picks GET when
 * no JSON body is given and POST otherwise. It then posts the answer text with the success what,
 * or the failure what with a fixed failure object. The private get overloads fill in default codes
 * and the FAIL obj, while query and form build query strings and JSON bodies from alternating
 * name/value pairs. Log senders pass no Handler, so their answers are dropped, and several calls
 * read CountryLibraryApplication.token at call time.
 */
package com.drarorel.android.nlc.data;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.GeneralUtils;
import com.drarorel.android.nlc.utils.PackageInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要的数据请求类：请求 ServerAddr 的接口，把返回的字符串作为 Message.obj 发给调用者的 Handler。
 * 调用者给出成功/失败的 what 时用它们；只给一个 what 的，失败时发 FAILURE_ONLY；
 * 没给 what 的，成功发 SUCCESS，失败发 FAILURE，失败的 obj 为 "fail"。
 */
public class GetData {

    /**
     * Default what codes for calls where the caller gives none; DataCenter, HomeData and
     * SharePictureData use them too.
     */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    /** 登录失败（obj 为提示文字） */
    public static final int LOGIN_FAILURE = 1;
    /**
     * Failure what for calls that take a single what from the caller; the obj is then FAIL.
     */
    public static final int FAILURE_ONLY = -1;
    /**
     * Failure obj most requests send instead of the server's text; request passes the raw text
     * only when failObj is null.
     */
    public static final String FAIL = "fail";

    // ---- helpers

    public static void request(final Handler handler, String url, String token, String json, final int success,
                        final int failure, final Object failObj) {
        // Both callbacks skip posting when handler is null, which is how the fire-and-forget log
        // requests run.
        OkHttpUtil.MyOkHttpCallBack callBack = new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                if (handler != null) {
                    handler.obtainMessage(success, result).sendToTarget();
                }
            }

            @Override
            public void onFail(String result) {
                if (handler != null) {
                    // A non-null failObj replaces the response text, so a caller sees for example
                    // "fail" rather than the error detail; a null failObj keeps the text.
                    handler.obtainMessage(failure, failObj == null ? result : failObj).sendToTarget();
                }
            }
        };
        // A null body selects GET; any non-null string, even an empty one, selects POST with that
        // body.
        if (json == null) {
            OkHttpUtil.getInstance().get(url, token, callBack);
        } else {
            OkHttpUtil.getInstance().post(url, token, json, callBack);
        }
    }

    /**
     * Every private get fixes failObj to FAIL, so callers never see the error text through it.
     */
    private static void get(Handler handler, String url, String token, int success, int failure) {
        request(handler, url, token, null, success, failure, FAIL);
    }

    private static void get(Handler handler, String url, String token) {
        get(handler, url, token, SUCCESS, FAILURE);
    }

    /**
     * No handler is given, so the answer to a POST sent this way is never delivered; json must be
     * non-null because toString is called on it.
     */
    private static void post(String url, String token, JSONObject json) {
        request(null, url, token, json.toString(), SUCCESS, FAILURE, FAIL);
    }

    /**
     * Null gives an empty string, so a missing id leaves the URL ending at its prefix; otherwise
     * reserved characters are percent-encoded, e.g. "a b" becomes "a%20b".
     */
    public static String enc(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    /**
     * pairs alternate name and value and must have even length, or pairs[i + 1] runs past the end;
     * null values become empty. The result has no leading '?', e.g. ("page", "2", "rows", "10")
     * gives "page=2&rows=10", so the URL prefix or the caller must supply the separator.
     */
    private static String query(String... pairs) {
        Uri.Builder b = new Uri.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            b.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return b.build().getEncodedQuery();
    }

    // ---- login and registration

    public static void commonLogin(Handler handler, String username, String password, String clientid, int what) {
        // Success uses the caller's what, while failure reports LOGIN_FAILURE with
        // OkHttpUtil.NET_ERROR as obj instead of the server text; the query is appended directly
        // to ServerAddr.Login with no '?' added here.
        request(handler, ServerAddr.Login + query("username", username, "password", password, "clientid", clientid),
                "", null, what, LOGIN_FAILURE, OkHttpUtil.NET_ERROR);
    }

    public static void phoneLogin(Handler handler, String mobile, String code, Object clientid, int what) {
        // clientid passes through String.valueOf before query, so a null clientid is sent as the
        // text "null" rather than empty.
        request(handler, ServerAddr.PhoneLogin + query("mobile", mobile, "code", code, "clientid", String.valueOf(clientid)),
                "", null, what, LOGIN_FAILURE, OkHttpUtil.NET_ERROR);
    }

    /**
     * Only the encoded mobile number is sent, at the end of the path, with the caller's codes and
     * FAIL as failure obj.
     */
    public static void getPhoneCode(Handler handler, String mobile, int success, int failure) {
        get(handler, ServerAddr.GetPhoneCode_RootURL + enc(mobile), "", success, failure);
    }

    public static void fastRegister(Handler handler, String mobile, String code, String password) {
        // The fields travel as a JSON POST body built by form, with null values sent as empty
        // strings.
        request(handler, ServerAddr.Fast_Register, "", form("mobile", mobile, "code", code, "password", password),
                SUCCESS, FAILURE, FAIL);
    }

    public static void fastPhoneBind(Handler handler, String mobile, String code, String password, String thirdToken) {
        request(handler, ServerAddr.BindPhone, "", form("mobile", mobile, "code", code, "password", password,
                "thirdToken", thirdToken), SUCCESS, FAILURE, FAIL);
    }

    public static void realNameRegister(Handler handler, String mobile, String code, String password, String name,
                                        String cardno) {
        request(handler, ServerAddr.Real_Name_Register, "", form("mobile", mobile, "code", code, "password", password,
                "name", name, "cardno", cardno), SUCCESS, FAILURE, FAIL);
    }

    public static void thirdRealNameRegister(Handler handler, String username, String code, String name, String cardno,
                                             String uid) {
        request(handler, ServerAddr.ThirdReal_Name_Register, "", form("username", username, "code", code, "name", name,
                "cardno", cardno, "uid", uid), SUCCESS, FAILURE, FAIL);
    }

    public static void userRegisterJSON(Handler handler, String code, JSONObject user, int success, int failure) {
        // The code goes into the URL while the user JSON is the body; user must be non-null.
        request(handler, ServerAddr.Register + enc(code), "", user.toString(), success, failure, FAIL);
    }

    public static void checkUserPermission(Handler handler, String name, String cardno) {
        // Unlike the registration calls, this one sends the logged-in token.
        request(handler, ServerAddr.User_Permission_Check, CountryLibraryApplication.token,
                form("name", name, "cardno", cardno), SUCCESS, FAILURE, FAIL);
    }

    /**
     * Same pairing rule as query but builds a JSON object string; with the literal keys every
     * caller passes, put is not expected to throw, so the checked exception is rethrown unchecked.
     */
    private static String form(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                // A repeated name overwrites the earlier value, as JSONObject.put replaces
                // existing keys.
                json.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
            }
        } catch (JSONException impossible) {
            throw new IllegalStateException(impossible);
        }
        return json.toString();
    }

    // ---- push

    public static void openJPush() {
        // Alias status "1" turns push on and "0" turns it off, both through setAlias.
        setAlias("1");
    }

    public static void closeJPush() {
        setAlias("0");
    }

    private static void setAlias(String status) {
        // The status is recorded even when nobody is logged in; only the server update waits for a
        // token.
        CountryLibraryApplication.aliasstatus = status;
        // token must be non-null here since isEmpty is called on it; an empty token skips the
        // request.
        if (!CountryLibraryApplication.token.isEmpty()) {
            get(null, ServerAddr.Push_Status_Change + "?" + query("aliasstatus", status), CountryLibraryApplication.token);
        }
    }

    // ---- messages, borrowing, praise lists: the caller gives the address

    public static void getMessageData(Handler handler, String url, String token, int success, int failure) {
        get(handler, url, token, success, failure);
    }

    public static void getBorrowData(Handler handler, String url, String token, int success, int failure) {
        get(handler, url, token, success, failure);
    }

    public static void getPraiseData(Handler handler, String url, String token, int success, int failure) {
        get(handler, url, token, success, failure);
    }

    /**
     * Only the success what comes from the caller; failure is FAILURE_ONLY with obj FAIL.
     */
    public static void clearPraiseData(Handler handler, String url, String token, int what) {
        get(handler, url, token, what, FAILURE_ONLY);
    }

    // ---- collections

    public static void getNewsCollectData(Handler handler, String token, int success, int failure) {
        get(handler, ServerAddr.NewsCollect_RootURL, token, success, failure);
    }

    public static void getNoticeCollectData(Handler handler, String token, int success, int failure) {
        get(handler, ServerAddr.NoticeCollect_RootURL, token, success, failure);
    }

    public static void getSubjectCollectData(Handler handler, String token, int success, int failure) {
        get(handler, ServerAddr.SubjectCollect_RootURL, token, success, failure);
    }

    public static void getTrailerCollectData(Handler handler, String token, int success, int failure) {
        get(handler, ServerAddr.TrailerCollect_RootURL, token, success, failure);
    }

    /**
     * Uses the default SUCCESS and FAILURE codes, unlike the collection list getters, which take
     * the caller's codes.
     */
    public static void addNewsCollect(Handler handler, String token, String id) {
        get(handler, ServerAddr.AddNewsCollect_RootURL + enc(id), token);
    }

    public static void addSubjectCollect(Handler handler, String token, String id) {
        get(handler, ServerAddr.AddSubjectCollect_RootURL + enc(id), token);
    }

    public static void isNewsCollect(Handler handler, String token, String id) {
        get(handler, ServerAddr.IsNewsCollect_RootURL + enc(id), token);
    }

    public static void isSubjectCollect(Handler handler, String token, String id) {
        get(handler, ServerAddr.IsSubjectCollect_RootURL + enc(id), token);
    }

    /** ids: 逗号分隔的一个或多个 id */
    public static void cancleNewsCollect(Handler handler, String token, Object ids) {
        get(handler, ServerAddr.CancleNewsCollect_RootURL + enc(String.valueOf(ids)), token);
    }

    /**
     * ids is turned into text with String.valueOf and then encoded, so "3,5" becomes "3%2C5" and a
     * null becomes "null".
     */
    public static void cancleNoticeCollect(Handler handler, String token, Object ids) {
        get(handler, ServerAddr.CancleNoticeCollect_RootURL + enc(String.valueOf(ids)), token);
    }

    public static void cancleSubjectCollect(Handler handler, String token, Object ids) {
        get(handler, ServerAddr.CancleSubjectCollect_RootURL + enc(String.valueOf(ids)), token);
    }

    public static void cancleTrailerCollect(Handler handler, String token, Object ids) {
        get(handler, ServerAddr.CancleTrailerCollect_RootURL + enc(String.valueOf(ids)), token);
    }

    /**
     * The New variants hit the same addresses as the plain cancel calls but post the caller's what
     * codes.
     */
    public static void cancleNewsCollectNew(Handler handler, String token, Object ids, int success, int failure) {
        get(handler, ServerAddr.CancleNewsCollect_RootURL + enc(String.valueOf(ids)), token, success, failure);
    }

    public static void cancleNoticeCollectNew(Handler handler, String token, Object ids, int success, int failure) {
        get(handler, ServerAddr.CancleNoticeCollect_RootURL + enc(String.valueOf(ids)), token, success, failure);
    }

    public static void cancleSubjectCollectNew(Handler handler, String token, Object ids, int success, int failure) {
        get(handler, ServerAddr.CancleSubjectCollect_RootURL + enc(String.valueOf(ids)), token, success, failure);
    }

    public static void cancleTrailerCollectNew(Handler handler, String token, Object ids, int success, int failure) {
        get(handler, ServerAddr.CancleTrailerCollect_RootURL + enc(String.valueOf(ids)), token, success, failure);
    }

    // ---- praise

    public static void addNewsPraise(Handler handler, String token, String id) {
        get(handler, ServerAddr.AddNewsPraise_RootURL + enc(id), token);
    }

    public static void isNewsPraise(Handler handler, String token, String id) {
        get(handler, ServerAddr.IsNewsPraise_RootURL + enc(id), token);
    }

    /**
     * Single-what style: success posts what, failure posts FAILURE_ONLY with obj FAIL.
     */
    public static void addSubjectPraise(Handler handler, String token, String id, int what) {
        get(handler, ServerAddr.AddSubjectPraise_RootURL + enc(id), token, what, FAILURE_ONLY);
    }

    public static void isSubjectPraise(Handler handler, String token, String id, int what) {
        get(handler, ServerAddr.IsSubjectPraise_RootURL + enc(id), token, what, FAILURE_ONLY);
    }

    // ---- news

    public static void getNLCNewsListData(Handler handler, int page, int success, int failure) {
        get(handler, ServerAddr.NLCList_ROOTURL + "?" + query("page", String.valueOf(page), "rows", "10"), "",
                success, failure);
    }

    /**
     * Sends the logged-in token, while the related-news request sends none.
     */
    public static void getNLCNewsDetailData(Handler handler, String newsid) {
        get(handler, ServerAddr.NLCDetail_ROOTURL + enc(newsid), CountryLibraryApplication.token);
    }

    public static void getNLCNewsDetailRelativeData(Handler handler, String newsid) {
        get(handler, ServerAddr.NLCDetail_ROOTURL_Relative + enc(newsid), "");
    }

    // ---- subjects

    public static void getSubjectListData(Handler handler, int page, Context context) {
        get(handler, ServerAddr.SubjectList_RootURL + query("page", String.valueOf(page), "rows", "10"), "");
    }

    /**
     * The subject title, praise count and catalog lookups each take one what, with FAILURE_ONLY on
     * failure and no token.
     */
    public static void getSubjectTitle(Handler handler, String subjectid, int what) {
        get(handler, ServerAddr.SubjectTitle_RootURL + enc(subjectid), "", what, FAILURE_ONLY);
    }

    public static void getSubjectPraiseCount(Handler handler, String subjectid, int what) {
        get(handler, ServerAddr.SubjectPraiseCount_RootURL + enc(subjectid), "", what, FAILURE_ONLY);
    }

    public static void getSubjectCatalogDataBean(Handler handler, String subjectid, int what) {
        get(handler, ServerAddr.SubjectCatalogBean_RootURL + enc(subjectid), "", what, FAILURE_ONLY);
    }

    public static void getSubjectCatalogDataIndex(Handler handler, String catalogid, int what) {
        get(handler, ServerAddr.SubjectCatalogIndex_RootURL + enc(catalogid), "", what, FAILURE_ONLY);
    }

    /**
     * Both ids go through query, so a null id is sent as an empty value.
     */
    public static void getSubjectCatalogData(Handler handler, String subjectid, String catalogid, int what) {
        get(handler, ServerAddr.SubjectCatalog_RootURL + "?" + query("subjectid", subjectid, "catalogid", catalogid), "",
                what, FAILURE_ONLY);
    }

    public static void getSubjectContentData(Handler handler, String id) {
        get(handler, ServerAddr.SubjectContent_RootURL + enc(id), "");
    }

    // ---- other

    public static void getOtherAppData(Handler handler) {
        get(handler, ServerAddr.Android_Other_Download, "");
    }

    /**
     * type and page become text before query; a null clientid is sent as "null", as in phoneLogin.
     */
    public static void getLongQianSearchData(Handler handler, int type, String content, Object clientid, int page,
                                             int success, int failure) {
        get(handler, ServerAddr.LONGQIANSREACH_ROOTURL + query("type", String.valueOf(type), "content", content,
                "clientid", String.valueOf(clientid), "page", String.valueOf(page), "rows", "10"),
                CountryLibraryApplication.token, success, failure);
    }

    // ---- logs (answers are not handed on)

    public static void sendLoginLog(JSONObject json, String token) {
        // Posts the JSON with the caller's token; the reply is discarded.
        post(ServerAddr.Loginlog_RootURL, token, json);
    }

    public static void sendUseLog(JSONObject json, String token) {
        post(ServerAddr.Uselog_RootURL, token, json);
    }

    public static void sendAccessLog(JSONObject json) {
        // Uses the shared application token, read when the call is made.
        post(ServerAddr.Accesslog_RootURL, CountryLibraryApplication.token, json);
    }

    /** 栏目日志：页面类名、栏目、标题、类别和停留时长 */
    public static void sendAccessLog(FragmentActivity activity, String className, String column, String title, int kind,
                                     int waittime) {
        JSONObject json = new JSONObject();
        try {
            json.put("client", className);
            json.put("clientid", GeneralUtils.GetSerialNumber(activity));
            json.put("clientos", Build.VERSION.RELEASE);
            json.put("baseos", "Android");
            json.put("version", PackageInfoUtil.getVersionName());
            // waittime stays a number while kind is stored as text.
            json.put("waittime", waittime);
            json.put("kind", String.valueOf(kind));
            json.put("detailid", column);
            json.put("title", title);
        } catch (JSONException e) {
            // A JSONException is only printed; the partly filled object is still sent on the next
            // line.
            e.printStackTrace();
        }
        sendAccessLog(json);
    }

    /** 资源日志：action 1 打开、2 加入书架等；type 资源类别 */
    public static void sendSourceLog(Context context, int action, int type, MediaSourceBean bean) {
        // bean must be non-null since its getters run first.
        JSONObject json = new JSONObject();
        try {
            json.put("cbid", bean.getCbid());
            json.put("title", bean.getTitle());
            json.put("mediatype", bean.getMediaType());
            json.put("coverurl", bean.getCoverUrl());
            json.put("action", action);
            json.put("type", type);
            json.put("clientid", GeneralUtils.GetSerialNumber(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other logs, this address is built from local_ROOTURL.
        post(ServerAddr.local_ROOTURL + "app/user/reslog", CountryLibraryApplication.token, json);
    }
}
