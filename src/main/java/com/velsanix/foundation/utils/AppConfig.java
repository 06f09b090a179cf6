/*
 * Process-wide holder of the app configuration JSON for the current user token. initialize asks
 * DownloadUtils to refresh the config, and on the main-thread messages for local, missing-config
 * or missing-data results, load reads appConfig.json through DXLocalDataSource and parses it. load
 * fills the building list and flags and keeps the whole object in mConfig, which the URL, TTS and
 * scan-filter getters read, giving "" or 0 until a config is loaded. initialize sets mRootPath,
 * which load needs to build its key.
 */
package com.velsanix.foundation.utils;

import android.bluetooth.le.ScanFilter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.data.DXLocalDataSource;
import com.velsanix.foundation.entity.BuildingInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app configuration of the token's project: downloaded as a zip from SystemConfig's config
 * URL, stored by DownloadUtils (SQLite or files, as SystemConfig's config source says) and read
 * from appConfig/appConfig.json. It holds the buildings and the service URLs.
 */
public class AppConfig {
    public interface AppConfigLoadListener {
        void onDataLoaded(boolean result);
    }

    private static AppConfig sInstance;

    /**
     * Replaced as a whole by load and never edited in place; getBuildingInfos hands out this same
     * list.
     */
    public List<BuildingInfo> bdlist = new ArrayList<>();
    public String mBuildingListJsonString = "[]";
    public boolean isOpenAll = false;
    public boolean mEnableBackgroundScan = false;
    public boolean mReplaySensorLog = false;
    public String mSensorLogFile = "";
    public String mRootPath = "";

    /**
     * An empty object until the first load, so the getters give "" or 0 before then.
     */
    private JSONObject mConfig = new JSONObject();
    /**
     * Once true it stays true, so later loads that find nothing still report success.
     */
    private boolean mLoaded = false;
    private int mLogLevel = 0;
    private int mDownloadBdDataCount = 0;

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    /**
     * Downloads the config zip once per process and reports on the main thread whether a config
     * is loaded; when the download fails, the copy stored by an earlier run is used.
     */
    public void initialize(final AppConfigLoadListener listener) {
        // The root path is refreshed even when the early return below is taken.
        mRootPath = SystemConfig.getInstance().getRootPath();
        // After a successful load, later calls report true at once without downloading.
        if (mLoaded) {
            listener.onDataLoaded(true);
            return;
        }
        // The data source must be ready before the update, because load reads through it.
        DXLocalDataSource.getInstance().initialize(DXSDK.mContext);
        final String token = getToken();
        DownloadUtils.updateConfigData(token, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only these three codes lead to load and a callback; any other what value leaves
                // the listener uncalled.
                if (msg.what == SystemConfig.APP_CONFIG_LOAD_FROM_LOCAL || msg.what == SystemConfig.APP_CONFIG_NOT_EXIST
                        || msg.what == SystemConfig.DATA_NOT_EXIST) {
                    listener.onDataLoaded(load(token));
                }
            }
        });
    }

    private boolean load(String token) {
        // Example: with root "/r/", token "t" and a "/" separator, the key is
        // "/r/map_data/t/appConfig/appConfig.json".
        String key = mRootPath + "map_data" + SystemConfig.SEPARATOR + token + SystemConfig.SEPARATOR
                + "appConfig" + SystemConfig.SEPARATOR + "appConfig.json";
        try {
            String data = DXLocalDataSource.getInstance().getDataString(key);
            // No stored text returns the current state, so an earlier config stays in use.
            if (data == null || data.length() == 0) {
                return mLoaded;
            }
            JSONObject config = new JSONObject(data);
            JSONArray list = config.optJSONArray("buildingList");
            List<BuildingInfo> buildings = new ArrayList<>();
            // A missing buildingList gives an empty list.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                BuildingInfo info = new BuildingInfo();
                info.setBdid(item.optString("bdid"));
                info.setCn_name(item.optString("cn_name"));
                info.setAddress(item.optString("address"));
                info.setLocationStr(item.optString("location"));
                // The default path is built from the token and the bdid, so the bdid has to be set
                // first.
                info.setPath(item.optString("path", "map_data" + SystemConfig.SEPARATOR + token
                        + SystemConfig.SEPARATOR + info.getBdid()));
                info.setBasePath(item.optString("basePath"));
                info.setStationCode(item.optString("stationCode"));
                info.setIcon(item.optString("icon"));
                info.setDescribe(item.optString("describe"));
                info.setCitycode(item.optString("citycode"));
                info.setFirstCapital(item.optString("firstCapital"));
                info.setCat(item.optString("cat"));
                info.setProjectId(item.optString("projectId"));
                buildings.add(info);
            }
            // The fields are replaced only after the whole list parses, so an exception part way
            // through leaves the previous config in place.
            mConfig = config;
            bdlist = buildings;
            mBuildingListJsonString = list == null ? "[]" : list.toString();
            // logLevel keeps its current value when the key is absent, while the flags and the log
            // file fall back to false or "".
            mLogLevel = config.optInt("logLevel", mLogLevel);
            isOpenAll = config.optBoolean("openAll", false);
            mEnableBackgroundScan = config.optBoolean("enableBackgroundScan", false);
            mReplaySensorLog = config.optBoolean("replaySensorLog", false);
            mSensorLogFile = config.optString("sensorLogFile", "");
            mLoaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLoaded;
    }

    public List<BuildingInfo> getBuildingInfos() {
        return bdlist;
    }

    /**
     * Returns the first building whose bdid equals the argument, or null when none does.
     */
    public BuildingInfo getBuildingInfoByBDID(String bdid) {
        for (BuildingInfo info : bdlist) {
            if (info.getBdid().equals(bdid)) {
                return info;
            }
        }
        return null;
    }

    public String getToken() {
        return SystemConfig.getInstance().getUserToken();
    }

    public String getConfigUrl() {
        return mConfig.optString("configUrl");
    }

    public String getConfigVerUrl() {
        return mConfig.optString("configVerUrl");
    }

    public String getSearchUrl() {
        return mConfig.optString("searchUrl");
    }

    public String getDetailRouteUrl() {
        return mConfig.optString("detailRouteUrl");
    }

    public String getTrackLoginUrl() {
        return mConfig.optString("trackLoginUrl");
    }

    public String getTrackServer() {
        return mConfig.optString("trackServer");
    }

    /**
     * 0 when the key is absent.
     */
    public int getTrackServerPort() {
        return mConfig.optInt("trackServerPort");
    }

    public String getUserID() {
        return mConfig.optString("userId");
    }

    /**
     * A missing "tts" object gives "" for every TTS field.
     */
    private String tts(String name) {
        JSONObject tts = mConfig.optJSONObject("tts");
        return tts == null ? "" : tts.optString(name);
    }

    public String getTTSServerUrl() {
        return tts("serverUrl");
    }

    public String getTTSAppId() {
        return tts("appId");
    }

    public String getTTSAppKey() {
        return tts("appKey");
    }

    public String getTTSApiSecret() {
        return tts("apiSecret");
    }

    public String getTTSVersion() {
        return tts("version");
    }

    /** BLE scan filters by the service UUIDs the config lists. */
    public List<ScanFilter> getScanFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        JSONArray uuids = mConfig.optJSONArray("scanFilterUuids");
        for (int i = 0; uuids != null && i < uuids.length(); i++) {
            // A malformed UUID string throws out of this method, so no filter list is returned.
            filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(uuids.optString(i))).build());
        }
        return filters;
    }

    public String getMetaData(Context context, String key) {
        return PackageHelper.getMetaDataValueString(context, key, "");
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public void setLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    public int getDownloadBdDataCount() {
        return mDownloadBdDataCount;
    }

    public void setDownloadBdDataCount(int count) {
        mDownloadBdDataCount = count;
    }

    public void addDownloadBdDataCount() {
        mDownloadBdDataCount++;
    }

    /** Appends a timestamped line to the day's log file under the root path (debug builds only). */
    public static void LogResultForTXT(Context context, String log) {
        // Example: the file is "location_" plus the date as yyyyMMdd plus ".txt" under root/log,
        // and each line starts with an HH:mm:ss.SSS time.
        String root = SystemConfig.getInstance().getRootPath() + "log" + SystemConfig.SEPARATOR;
        DownloadUtils.writeLogFile(root, "location_" + DownloadUtils.getStringDate("yyyyMMdd") + ".txt",
                DownloadUtils.getStringDate("HH:mm:ss.SSS") + " " + log + "\n");
    }
}
