package com.drarorel.android.nlc.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drarorel.android.nlc.bean.ElectronicSkipBean;
import com.drarorel.android.nlc.bean.ViewPageBean;
import com.drarorel.android.nlc.entity.HomeItem;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsanix.foundation.api.DXSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app: holds the session (tokens and role of the logged-in reader), the home skin settings,
 * the stay-time log columns and the list of open screens, writes crash logs, reads the server's
 * feature switches and configures the indoor-map SDK.
 */
public class CountryLibraryApplication extends Application {
    private static CountryLibraryApplication instance;
    /**
     * One shared client. OkHttp clients hold connection and thread pools and are meant to be
     * reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    // Session of the logged-in reader; token is empty when nobody is logged in.
    public static String token = "";
    public static String ssotoken = "";
    public static String refresh_token = "";
    public static String role = "";
    public static String aliasstatus = "";
    public static String commonLogin = "";
    public static String thirdLogin = "";
    public static String thirdBindLogin = "";
    /** Seconds of the SMS code countdown. */
    public static long time = 180L;
    /** A reading-SDK resource waiting to be opened by the main screen. */
    public static String resId = "";
    public static String resType = "";
    public static boolean is_connected = true;
    /** The avatar url of the logged-in reader. */
    public String imgUrl = "";

    // Home skin and feature switches (recommend, invoice, aleph_online, yearReport: 1 shows the
    // part, from the server's system config).
    public static boolean hasSkin = false;
    public static boolean isShowGray = false;
    public static boolean isAllShowGray = false;
    public static String headImage = "";
    public static String homeBackImg = "";
    public static String infoIcon = "";
    public static String jingangBanzhengIcon = "";
    public static String jingangDaxiIcon = "";
    public static String jingangDuzhezhinanIcon = "";
    public static String jingangJieyueIcon = "";
    public static String jingangNewactivityIcon = "";
    public static String jingangResourceIcon = "";
    public static String jingangWendaIcon = "";
    public static String jingangZhuantiIcon = "";
    public static String jingangIconColor = "";
    public static String lunboBackColor = "";
    public static String qrcodeBackColor = "";
    public static String searchBackColor = "";
    public static String searchBackImg = "";
    public static String searchFillColor = "";
    public static String wenjinCalendarImg = "";
    public static String wenjinIcon = "";
    public static String bottomWordSelect = "";
    public static String bottomWordUnselect = "";
    public static String buttonIconBook = "";
    public static String buttonIconFaxian = "";
    public static String buttonIconHome = "";
    public static String buttonIconPersonal = "";
    public static String buttonIconResource = "";
    public static int recommend = 0;
    public static int invoice = 0;
    public static int aleph_online = 0;
    public static int yearReport = 0;
    /** The resource kinds (0 books, 1 audio, 2 video) and whether each may be opened. */
    public static List<ViewPageBean> listConfig;
    public static List<ElectronicSkipBean> listElectronicSkipBean = new ArrayList<>();
    public static ArrayList<HomeItem> mDataList = new ArrayList<>();

    // Stay-time logs: screen class name to column, sub-column and type.
    public static HashMap<String, String> columnHashMap = new HashMap<>();
    public static HashMap<String, String> subColumnHashMap = new HashMap<>();
    public static HashMap<String, Integer> typeHashMap = new HashMap<>();

    /**
     * Open screens, in the order they were added.
     */
    public static List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, because getContext, getDownLoadPath and loadSystemConfig's
        // callbacks rely on it.
        instance = this;
        // The indoor-map SDK (the home grid's library guide) is configured as its demo app does.
        DXSDK.init(this);
        DXSDK.setServerUrl("https://map1a.daxicn.com/proxyDataEngine/appConfig?type=zip&token=");
        DXSDK.setToken("YOUR_DAXI_TOKEN");
        DXSDK.setConfigVersion(3);
        DXSDK.setIsDebug(true);
        DXSDK.setIsCryptAssets(true);
        // Asynchronous. Until the answer comes the switches keep their defaults and listConfig
        // stays null, so getCanOpen allows every kind.
        loadSystemConfig();
        // The previous handler is captured before being replaced, so a crash is written to file
        // and then still passed on to the system.
        final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                CrashLogUtil.saveCrashInfo2File(CountryLibraryApplication.this, ex);
                // When no handler was set before, only the crash file is written.
                if (systemHandler != null) {
                    systemHandler.uncaughtException(thread, ex);
                }
            }
        });
    }

    /**
     * Reads the server's system configuration (ServerAddr.Info: {"result", "data": {...}}) into the
     * feature switches and the resource kinds with their channels ("listConfig": ViewPageBean list);
     * a switch the answer leaves out keeps its value.
     */
    private void loadSystemConfig() {
        // Runs on OkHttp's background thread. A failure only logs and leaves every switch
        // unchanged.
        Request request = new Request.Builder().url(ServerAddr.Info).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogSuperUtil.i("config", "system config failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not JSON throws and changes nothing. An answer without "data"
                    // also changes nothing.
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    if (data != null) {
                        // The current value is the fallback, so a switch that is missing or not a
                        // number keeps its value.
                        recommend = data.optInt("recommend", recommend);
                        invoice = data.optInt("invoice", invoice);
                        aleph_online = data.optInt("aleph_online", aleph_online);
                        yearReport = data.optInt("yearReport", yearReport);
                        JSONArray pages = data.optJSONArray("listConfig");
                        // listConfig is replaced only when the answer carries it. Otherwise the
                        // previous list stays.
                        if (pages != null) {
                            listConfig = new Gson().fromJson(pages.toString(), new TypeToken<List<ViewPageBean>>() {
                            }.getType());
                        }
                    }
                } catch (JSONException e) {
                    LogSuperUtil.i("config", "bad system config: " + e.getMessage());
                }
            }
        });
    }

    public static CountryLibraryApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getApplicationContext();
    }

    /** Whether the resource kind may be opened; all may when no switches were received. */
    public static boolean getCanOpen(int type) {
        // The first entry of the type decides. An unlisted type, or no list yet, counts as
        // openable. For example, with [{type 1, canOpen false}], type 1 is false and type 2 is
        // true.
        if (listConfig != null) {
            for (ViewPageBean bean : listConfig) {
                if (bean.type == type) {
                    return bean.canOpen;
                }
            }
        }
        return true;
    }

    /** The folder of downloaded books. */
    public static String getDownLoadPath() {
        // Returns null when shared storage is unavailable, in which case internal storage is used.
        File dir = instance.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(instance.getFilesDir(), "download");
        }
        // When the folder already exists, nothing changes.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Closes every open screen. */
    public static void finishActivitys() {
        // Iterates over a copy so the list may change during the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
    }

    /** Closes the open screens of the given class. */
    public void finishActivityclass(Class<?> clazz) {
        // Iterates over a copy because matches are removed from the list inside the loop.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            // Exact class match, so subclasses stay open. For example, closing
            // OrderWebActivity.class leaves an open XWalkWebViewActivity.
            if (activity.getClass() == clazz) {
                activity.finish();
                mActivityList.remove(activity);
            }
        }
    }
}
