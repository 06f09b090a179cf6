/*
 * Builds and sends signed, DES-encrypted requests to the read service, with an optional local
 * cache of past requests. Each call turns the caller's data map and a command name into two form
 * params: "cmd", and a JSON "value". The "value" holds the app, site and user ids, a timestamp, an
 * MD5 hash of that timestamp with MD5_KEY, and the data encrypted with the app token. Ids and keys
 * are read fresh from SPUtil on every call and copied into the static fields. Cached calls find a
 * stored RequestBean by a digest of cmd and data, deliver its stored content first, then refresh
 * it from the network under the same request id.
 */
package com.mellalix.readsdk.http.action;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mellalix.readsdk.config.AppConfig;
import com.mellalix.readsdk.dao.RequestDao;
import com.mellalix.readsdk.dao.bean.RequestBean;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.utils.DESUtil;
import com.mellalix.readsdk.http.utils.MD5Util;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.obdenix.http.OkHttpUtils;
import com.obdenix.http.builder.GetBuilder;
import com.obdenix.http.builder.PostFormBuilder;
import com.obdenix.http.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseAction {

    protected static final String FROM_SOURCE = "1";

    protected static final String OS_TYPE = "1";

    public static final String CHARTSET = "UTF-8";

    private static String APP_ID = "";

    private static long SITE_ID;

    private static long USER_ID;

    private static String PRIVATE_KEY = "";

    private static String SECRET_KEY = "";

    public static String DES_KEY = "DES_KEY_PLACEHOLDER";

    public static String MD5_KEY = "MD5_KEY_PLACEHOLDER";

    public static final String URL_IP = "http://m.readservice.example";

    public static final String URL_READ = URL_IP + "/nlc_read_home/service.do";

    public static String getAppId() {
        return SPUtil.getAppId();
    }

    /**
     * Falls back to 1 when SPUtil reports 0, so a request never carries a site id of 0.
     */
    public static long getSiteId() {
        SITE_ID = SPUtil.getSiteId();
        return SITE_ID == 0 ? 1 : SITE_ID;
    }

    public static long getUserId() {
        USER_ID = SPUtil.getUserId();
        return USER_ID == 0 ? 0 : USER_ID;
    }

    /**
     * Picks the key that encrypts the data payload: the stored app token if it is non-empty, else
     * the stored secret key, else AppConfig.SECRET_KEY.
     */
    public static String getAppToken() {
        PRIVATE_KEY = SPUtil.getAppToken();
        if (TextUtils.isEmpty(PRIVATE_KEY)) {
            SECRET_KEY = SPUtil.getSecretKey();
            if (TextUtils.isEmpty(SECRET_KEY)) {
                return AppConfig.SECRET_KEY;
            } else {
                return SECRET_KEY;
            }
        } else {
            return PRIVATE_KEY;
        }
    }

    /**
     * Combines the shared request params for the given timestamp with a "data" entry holding the
     * encrypted map. It also puts "timeStamp" into the caller's map, so the map passed in is
     * changed by this call.
     */
    protected static String getValue(Map<String, String> data, String key, String timestamp) {
        Map<String, Object> paramsMap = getRequestParams(timestamp);
        data.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        paramsMap.put("data", getDataString(data, key));
        return new Gson().toJson(paramsMap);
    }

    /**
     * If encryption throws, the stack trace is printed and an empty string is returned, so the
     * request is still sent with empty data.
     */
    protected static String getDataString(Map<String, String> data, String key) {
        String dataStr = "";
        try {
            dataStr = DESUtil.encrypt(new Gson().toJson(data), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * A new map is built on every call; "hashCode" is derived from the same timestamp string that
     * is sent, so both come from the one argument.
     */
    protected static Map<String, Object> getRequestParams(String timestamp) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("appId", getAppId());
        paramsMap.put("siteId", getSiteId());
        paramsMap.put("userId", getUserId());
        paramsMap.put("fromSource", FROM_SOURCE);
        paramsMap.put("osType", OS_TYPE);
        paramsMap.put("version", "1.0.0");
        paramsMap.put("versionCode", 10000);
        paramsMap.put("timeStamp", timestamp);
        paramsMap.put("hashCode", getHashCode(timestamp));
        return paramsMap;
    }

    protected static Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "Keep-Alive");
        headers.put("Chartset", CHARTSET);
        headers.put("Cache-Control", "no-cache");
        headers.put("Accept-Language", "zh-CN,en-US");
        return headers;
    }

    protected static Map<String, String> getHeaderOfGet() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Connection", "Keep-Alive");
        headers.put("Accept", "text/plain");
        headers.put("Accept-Charset", "UTF-8");
        headers.put("Cache-Control", "no-cache");
        headers.put("Accept-Language", "zh-CN,en-US");
        headers.put("Content-Type", "text/json");
        headers.put("User-Agent", "Android");
        return headers;
    }


    /**
     * Concatenates before hashing: a timestamp "1700" is digested as "1700" immediately followed
     * by MD5_KEY.
     */
    protected static String getHashCode(String timestamp) {
        String str = timestamp + MD5_KEY;
        return MD5Util.digest(str);
    }


    /**
     * Cache key: the MD5 of JSON {"cmd": cmd, "value": JSON of data}. Callers compute it before
     * requestWeb runs, because getValue adds "timeStamp" to data, and a key taken afterwards would
     * differ on every call.
     */
    protected static String getRequestSer(Map<String, String> data, String cmd) {
        Map<String, String> sbData = new HashMap<>();
        sbData.put("cmd", cmd);
        sbData.put("value", new JSONObject(data).toString());
        System.out.println(new JSONObject(data).toString());
        return MD5Util.digest(new JSONObject(sbData).toString());
    }

    protected static Map<String, String> getRequestData(Map<String, String> data, String cmd) {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", cmd);
        params.put("value", BaseAction.getValue(data, getAppToken(), Long.toString(System.currentTimeMillis())));
        return params;
    }

    /**
     * Always uncached and always POST.
     */
    protected static void sendPostAction(Context context, String url, Map<String, String> data, String cmd, Callback callback) {
        requestWebNoCache(context, url, data, cmd, true, callback);
    }

    protected static void sendPostAction(Context context, String url, Map<String, String> data, String cmd, boolean cache, ObjectCallback callback) {
        if (cache) {
            cacheRequest(context, url, data, cmd, true, callback);
        } else {
            requestWebNoCache(context, url, data, cmd, true, callback);
        }
    }


    /**
     * On a hit, stored content is delivered at once and then refreshed only when online, reusing
     * the stored request id. On a miss with no network, the callback receives an error and nothing
     * is stored.
     */
    protected static void cacheRequest(Context context, String url, Map<String, String> data, String cmd, boolean isPost, ObjectCallback callback) {
        RequestBean requestBean = RequestDao.getRequestBean(getRequestSer(data, cmd));
        if (requestBean != null) {  //请求已添加
            sendSuccess(requestBean, callback);
            if (NetworkUtil.isNetworkAvailable(context)) {
                requestWeb(context, requestBean.getRequestId(), url, data, cmd, isPost, callback);
            }
        } else {  //请求未添加
            if (NetworkUtil.isNetworkAvailable(context)) {
                long requestId = nextRequestId();
                addRequestCache(requestId, data, cmd);
                requestWeb(context, requestId, url, data, cmd, isPost, callback);
            } else {
                sendNoNetError(callback);
            }
        }
    }


    /**
     * Last id handed out; read and written only inside the synchronized nextRequestId.
     */
    private static long lastRequestId;

    // A time-based id, one past the last one, so that two requests made in the same millisecond
    // don't share a cache record.
    private static synchronized long nextRequestId() {
        // If the clock reads 5000 and the last id was 5000, this returns 5001; if the clock reads
        // 6000, it returns 6000.
        lastRequestId = Math.max(System.currentTimeMillis(), lastRequestId + 1);
        return lastRequestId;
    }

    /**
     * Looks the key up again. An existing row only gets its request id replaced and is updated by
     * its row id; otherwise a new row stores the id, the key and the data as JSON.
     */
    private static void addRequestCache(long requestId, Map<String, String> data, String cmd) {
        String requestSer = getRequestSer(data, cmd);
        RequestBean requestBean = RequestDao.getRequestBean(requestSer);
        if (requestBean != null) {   //请求已添加
            requestBean.setRequestId(requestId);
            requestBean.update(new int[]{requestBean.getId()});
        } else {
            requestBean = new RequestBean(requestId, requestSer);
            requestBean.setRequestData(new JSONObject(data).toString());
            requestBean.save();
        }
    }

    /**
     * Uses the fixed id -111 rather than a generated one, so these requests have no cache record.
     */
    protected static void requestWebNoCache(Context context, String url, Map<String, String> data, String cmd, boolean isPost, Callback callback) {
        requestWeb(context, -111, url, data, cmd, isPost, callback);
    }


    //request to web
    protected static void requestWeb(Context context, long id, String url, Map<String, String> data, String cmd, boolean
            isPost, Callback callback) {
        // Both branches send the same params and headers; only the HTTP method differs.
        if (isPost) {
            OkHttpUtils.post().tag(context).id(id).url(url).params(getRequestData(data, cmd))
                    .headers(getHeaders())
                    .build()
                    .execute(callback);
        } else {
            OkHttpUtils.get().tag(context).id(id).url(url).params(getRequestData(data, cmd))
                    .headers(getHeaders())
                    .build()
                    .execute(callback);
        }

    }

    //从本地获取数据，并返回
    private static void sendSuccess(RequestBean requestBean, ObjectCallback callback) {
        String responseString = requestBean.getDataContent();
        // Reads the response type from the callback class's generic superclass; the cast throws if
        // that superclass isn't parameterized, so callbacks must subclass a parameterized
        // ObjectCallback.
        Type objectType = ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (!TextUtils.isEmpty(responseString) && objectType != null) {
            // Parsing and the success call run on the HTTP library's delivery executor, not on the
            // caller's stack.
            OkHttpUtils.getInstance().getDelivery().execute(() -> {
                callback.onSuccess(new Gson().fromJson(responseString, objectType));
            });
        } else {
            // Empty stored content removes the row, so the next call for this key is treated as a
            // miss and stores a fresh record.
            requestBean.delete(requestBean.getId());
            OkHttpUtils.getInstance().getDelivery().execute(() -> callback.onError(-666, "获取本地缓存失败"));
        }
    }

    /**
     * Used when there is no cached entry and no network; it sends the same -666 code and message
     * as a failed cache read.
     */
    private static void sendNoNetError(ObjectCallback callback) {
        OkHttpUtils.getInstance().getDelivery().execute(() -> callback.onError(-666, "获取本地缓存失败"));
    }
}
