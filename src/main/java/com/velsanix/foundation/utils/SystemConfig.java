package com.velsanix.foundation.utils;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.enums.DXMapViewType;

import java.io.File;

/**
 * Process-wide SDK settings written by the DXSDK setters (token, config server, versions, debug
 * and crypt flags, device id, map view type) and the message codes of the download handlers.
 */
public class SystemConfig {
    public static final String SEPARATOR = "/";

    /**
     * Handler message codes 0x1001..0x1009, all distinct, so one switch can tell them apart.
     */
    public static final int DATA_DOWNLOAD_OK = 0x1001;
    public static final int DATA_LOAD_FROM_LOCAL = 0x1002;
    public static final int DATA_NOT_EXIST = 0x1003;
    public static final int DATA_UPDATING = 0x1004;
    public static final int DATA_UPDATE_PROGRESS_CHANGED = 0x1005;
    public static final int APP_CONFIG_LOAD_FROM_LOCAL = 0x1006;
    public static final int APP_CONFIG_NOT_EXIST = 0x1007;
    public static final int NETWORK_CONNECTING_ERROR = 0x1008;
    public static final int OTHRER_ERROR = 0x1009;

    /**
     * Static, while the other settings are instance fields, so every instance's getIsDebug and
     * setIsDebug share this one flag.
     */
    public static boolean mIsDebug = false;

    private static SystemConfig sInstance;

    /**
     * Changed only through setASSETS_IMAGE_PATH or by direct assignment.
     */
    public String ASSETS_IMAGE_PATH = "MapSDK.bundle/images/";
    /** Header the tracking server hands out; empty until startUploadLocationLog gets one. */
    public String location_header = "";
    public int port = 0;
    public int time_out = 3000;
    public long UDP_INTERVAL = 5000;
    public int UDP_MAX_SIZE = 1024;

    private String mUserToken = "";
    private String mAppConfigUrl = "";
    private int mAppConfigVersion = 0;
    private int mAssetsVersion = 0;
    private boolean mIsCrypt = false;
    private String mDevicesId = "";
    private boolean mRealTimeUpdateLocationResult = false;
    private DXMapViewType mMapViewType = DXMapViewType.UniMap;
    /** "0": data kept as files, "1"/"2": data kept in the SQLite store. */
    private String mConfigSource = "1";

    public static synchronized SystemConfig getInstance() {
        if (sInstance == null) {
            sInstance = new SystemConfig();
        }
        return sInstance;
    }

    /** Folder under the app's files dir that holds downloaded data, ending with SEPARATOR. */
    public String getRootPath() {
        // Needs DXSDK.mContext to be set. The trailing SEPARATOR lets callers append names
        // directly.
        return new File(DXSDK.mContext.getFilesDir(), "dxsdk").getAbsolutePath() + SEPARATOR;
    }

    public String getUserToken() {
        return mUserToken;
    }

    public void setUserToken(String token) {
        // Null is stored as "", so callers can concatenate and check the length without a null
        // test.
        mUserToken = token == null ? "" : token;
    }

    /** URL of the config zip; the token is appended to it. */
    public String getAppConfig() {
        return mAppConfigUrl;
    }

    public void setAppConfig(String url) {
        mAppConfigUrl = url;
    }

    /** Folder of the unzipped configs on the same server: the config URL's path before "appConfig". */
    public String getAppConfigStatic() {
        int end = mAppConfigUrl.indexOf("appConfig");
        // Cuts at the first "appConfig": "a/b/appConfig.zip" gives "a/b/". A URL without it is
        // returned whole.
        return end < 0 ? mAppConfigUrl : mAppConfigUrl.substring(0, end);
    }

    public int getAppConfigVersion() {
        return mAppConfigVersion;
    }

    public void setAppConfigVersion(int version) {
        mAppConfigVersion = version;
    }

    public void setAssetsVersion(int version) {
        mAssetsVersion = version;
    }

    public String getConfigSource() {
        return mConfigSource;
    }

    public boolean getIsCrypt() {
        return mIsCrypt;
    }

    public void setIsCrypt(boolean isCrypt) {
        mIsCrypt = isCrypt;
    }

    public boolean getIsDebug() {
        return mIsDebug;
    }

    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    public String getDevicesId() {
        return mDevicesId;
    }

    public void setDevicesId(String devicesId) {
        mDevicesId = devicesId;
    }

    /** The device id doubles as the MAC the AOA servers register. */
    public String getDevicesMac() {
        return mDevicesId;
    }

    public boolean isRealTimeUpdateLocationResult() {
        return mRealTimeUpdateLocationResult;
    }

    public void setRealTimeUpdateLocationResult(boolean realTime) {
        mRealTimeUpdateLocationResult = realTime;
    }

    public DXMapViewType getMapViewType() {
        return mMapViewType;
    }

    public void setMapViewType(DXMapViewType type) {
        mMapViewType = type;
    }

    public void setASSETS_IMAGE_PATH(String path) {
        ASSETS_IMAGE_PATH = path;
    }
}
