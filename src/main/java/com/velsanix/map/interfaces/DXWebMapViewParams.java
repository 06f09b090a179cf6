/*
 * Holds one shared set of settings for the web map page and turns them into request data.
 * createBaseBundle packs the settings into a Bundle of strings keyed by page parameter names.
 * getBaseUrlFromCmd builds a full page URL: it resolves a relative page inside the bundled MapSDK
 * assets, appends the settings and the command's own parameters as a query, and signs only remote
 * URLs. Settings live in the instance from getInstance, except the log level, which is read from
 * and written to AppConfig.
 */
package com.velsanix.map.interfaces;

import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;

import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.foundation.utils.InOutDoorConfig;
import com.velsanix.foundation.utils.SignatureUtils;
import com.velsanix.foundation.utils.SystemConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DXWebMapViewParams {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DXWebMapViewParams _instance;

    public boolean mShowShare = true;
    private String mPhoneNumber;
    private String mUserName;
    private boolean mAutoNavigation = false;
    private boolean mIsSimulate = false;
    private boolean mIsWebRes = true;
    private boolean mDisableMapBottomBar = false;
    private String mUserID;
    private boolean mIsDepend = true;
    private boolean mCanGoOut = false;
    private String mPlatform = "android";
    /**
     * Used by createBaseBundle; getBaseUrlFromCmd sends SystemConfig's user token instead.
     */
    private String mToken = "YOUR_TOKEN";
    /**
     * An empty value lets getBaseUrlFromCmd fill it from a command's bdid, after which it stays
     * set.
     */
    private String mBDID = "";
    /**
     * setMainCss accepts only "main_red", so this can change from "main_blue" to red but never
     * back through the setter.
     */
    private String mMainCss = "main_blue";
    private String devicesId;
    private int mIpMode = 1;
    private int mActivityId = 1020;
    private String mLocType = "0";

    /**
     * Package-private, so code outside this package gets the instance through getInstance.
     */
    DXWebMapViewParams(){}

    public static DXWebMapViewParams getInstance(){
        if (_instance == null){
            _instance = new DXWebMapViewParams();
        }

        return _instance;
    }

    /**
     * Booleans become "true" or "false" except showShare, which uses "1" or "0";
     * showBuildingChange is present only for the red style, and userId is put even when null.
     */
    public Bundle createBaseBundle(String strPage) {
        Bundle bundle = new Bundle();
        bundle.putString("page", strPage);
        bundle.putString("maincss", mMainCss);
        bundle.putString("bdid", mBDID);
        bundle.putString("simulate", (mIsSimulate) ? "true" : "false");
        bundle.putString("wbrs", (mIsWebRes) ? "true" : "false");
        bundle.putString("token", mToken);
        bundle.putString("auto", (mAutoNavigation) ? "true" : "false");
        // Read from AppConfig on each call, so a setLogLevel call is seen by the next bundle.
        bundle.putString("logLevel", String.valueOf(AppConfig.getInstance().getLogLevel()));
        bundle.putString("depend", (mIsDepend) ? "true" : "false");
        bundle.putString("noMapBottomBar", mDisableMapBottomBar ? "true" : "false");
        bundle.putString("showShare", (mShowShare) ? "1" : "0");
        if ("main_red".equalsIgnoreCase(mMainCss)) {
            bundle.putString("showBuildingChange", "true");
        }
        bundle.putString("userId", mUserID);
        bundle.putString("uplocType", mLocType);
        bundle.putString("canGoOut", ""+mCanGoOut);
        return bundle;
    }

    public int getActivityId() {
        return mActivityId;
    }

    public Boolean getAutoNavigation() {
        return mAutoNavigation;
    }

    public String getBDID() {
        return mBDID;
    }

    public String getBaseUrlFromCmd(String baseUrl, DXCommandArgument cmd) {
        String url = baseUrl;
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(url);
        if (!m.matches()) {
            if (SystemConfig.getInstance().getIsCrypt()) {
                url = "file:///android_crypt_db/MapSDK.bundle/" + url;
            } else {
                url = "file:///android_asset/MapSDK.bundle/" + url;
            }
        }

        // A URL that already has "?" and "=" gets "&", a URL without "?" gets "?", and one with
        // "?" but no "=", such as "page.html?", is left as it is.
        if (url.indexOf("?") >= 0 && url.indexOf("=") >= 0) {
            url += "&";
        } else if (url.indexOf("?") < 0) {
            url += "?";
        }

        // The bdid read from the command is stored in the shared instance, so later URLs reuse it
        // instead of reading their own commands.
        if ((mBDID == null) || mBDID.equals("")) {
            //如果没有设置BDID 则从命令参数中读取
            mBDID = (String)cmd.getParam("bdid");
        }
        url += "bdid="+ mBDID;
        url += "&platform="+ mPlatform;
        url += "&method="+ cmd.funcName;
        url += "&depend="+ (mIsDepend ? "true" : "false");
        // The user token comes from SystemConfig, not mToken.
        url += "&token="+ SystemConfig.getInstance().getUserToken();
        url += "&logLevel="+ String.valueOf(AppConfig.getInstance().getLogLevel());
        url += "&deviceId=" + Build.SERIAL; //设备id
        url += "&simulate=" + (mIsSimulate ? "true" : "false");
        url += "&wbrs=" + (mIsWebRes ? "true" : "false");
        url += "&auto=" + (mAutoNavigation ? "true" : "false");
        url += "&showToOutDoorBtn=" + (mCanGoOut ? "true" : "false");
        // Only the device name is URL-encoded; the other values are appended as they are.
        url += "&dm=" + HttpUtils.encodeURLString(Build.DEVICE);
        url += "&unique_deviceno=" + devicesId;
        url += "&browsePageShowBackBtn=true";

        if (cmd != null) {
            // The command's own parameters go after the fixed ones.
            url = cmd.appendToUrl(url);
        }

        // The test uses the original baseUrl, so asset-path pages are returned unsigned and only
        // remote pages are signed with the current time in milliseconds.
        m = p.matcher(baseUrl);
        if (m.matches()) {
            long ts = System.currentTimeMillis();
            url = SignatureUtils.getSignatureRequestUrl(url, "get","", InOutDoorConfig.getInstance().mProvider, InOutDoorConfig.getInstance().mVersion, ts);
        }
        return url;
    }

    public boolean getCanGoOut() {
        return mCanGoOut;
    }

    public String getDevicesId() {
        return devicesId;
    }

    public int getIpMode() {
        return mIpMode;
    }

    public boolean getIsDepend() {
        return mIsDepend;
    }

    public Boolean getIsSimulate() {
        return mIsSimulate;
    }

    public Boolean getIsWebRes() {
        return mIsWebRes;
    }

    public String getLocType() {
        return mLocType;
    }

    /**
     * The log level is kept in AppConfig, so this getter and setLogLevel share it with every other
     * AppConfig user.
     */
    public int getLogLevel() {
        return AppConfig.getInstance().getLogLevel();
    }

    public String getMainCss() {
        return mMainCss;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setActivityId(int activityId) {
        this.mActivityId = activityId;
    }

    public void setAutoNavigation(Boolean autoNavigation) {
        this.mAutoNavigation = autoNavigation;
    }

    public void setBDID(String bdid) {
        this.mBDID = bdid;
    }

    public void setCanGoOut(boolean canGoOut) {
        this.mCanGoOut = canGoOut;
    }

    public void setDevicesId(String devicesId) {
        this.devicesId = devicesId;
    }

    public void setIpMode(int IpMode) {
        this.mIpMode = IpMode;
    }

    public void setIsDepend(boolean isDepend) {
        mIsDepend = isDepend;
    }

    public void setIsSimulate(Boolean isSimulate) {
        this.mIsSimulate = isSimulate;
    }
    public void setIsWebRes(Boolean webRes) {
        this.mIsWebRes = webRes;
    }

    public void setLocType(String locType) {
        this.mLocType = locType;
    }

    public void setLogLevel(int logLevel) {
        AppConfig.getInstance().setLogLevel(logLevel);
    }

    public void setMainCss(String mainCss){
        // Any other value is ignored and the current style stays.
        if ("main_red".equalsIgnoreCase(mainCss)) {
            mMainCss = mainCss;
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public void setPlatform(String strPlatform) {
        mPlatform = strPlatform;
    }

    public void setToken(String strToken) {
        mToken = strToken;
    }

    public void setUserID(String userID) {
        this.mUserID = userID;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }
}
