/*
 * Persists the SDK's user session and app settings as typed key/value pairs through
 * SharedPreferencesUtil.getSP(), pairing each getter with a setter on the same key. Getters supply
 * a default when a key is unset: false, 0, an empty string, or 2 for the comment switch. Login
 * state is derived from the stored user id. The read permission is stored as a raw code and turned
 * into an integer level only when it is read.
 */
package com.mellalix.readsdk.utils;

public class SPUtil {
    public static boolean getEnableDownload() {
        return SharedPreferencesUtil.getSP().getBooleanValue("enable_download_without_wifi", false);
    }

    public static void setEnableDownload(boolean enable) {
        SharedPreferencesUtil.getSP().putBooleanValue("enable_download_without_wifi", enable);
    }

    /**
     * A user id of 0, the default when none is stored, or any negative id counts as logged out.
     */
    public static boolean isLogin() {
        return getUserId() > 0l;
    }

    public static long getSiteId() {
        return SharedPreferencesUtil.getSP().getLongValue("site_id", 0l);
    }

    public static void setSiteId(long siteId) {
        SharedPreferencesUtil.getSP().putLongValue("site_id", siteId);
    }

    public static long getUserId() {
        return SharedPreferencesUtil.getSP().getLongValue("user_id", 0l);
    }

    /**
     * initDir runs after the id is stored, so anything it reads from these preferences already
     * sees the new id.
     */
    public static void setUserId(long userId) {
        SharedPreferencesUtil.getSP().putLongValue("user_id", userId);
        SDcardUtil.initDir();

    }

    public static String getUserName() {
        return SharedPreferencesUtil.getSP().getStringValue("nick_name", "");
    }

    public static void setUserName(String userName) {
        SharedPreferencesUtil.getSP().putStringValue("nick_name", userName);
    }

    public static String getUserHead() {
        return SharedPreferencesUtil.getSP().getStringValue("user_head", "");
    }

    public static void setUserHead(String userHead) {
        SharedPreferencesUtil.getSP().putStringValue("user_head", userHead);
    }

    public static String getAppToken() {
        return SharedPreferencesUtil.getSP().getStringValue("app_token", "");
    }

    public static void setAppToken(String appToken) {
        SharedPreferencesUtil.getSP().putStringValue("app_token", appToken);
    }

    /**
     * Maps the stored code to a level: JS0001 and JS0002 give 0, 0000 gives 1, 0001 gives 3, and
     * any other value gives 2, including the empty default when nothing was stored.
     */
    public static int getReadPermission() {
        String userType = SharedPreferencesUtil.getSP().getStringValue("read_premission", "");
        int READYTYPE_READ_VISITOR = 2;
        final int READYTYPE_READ_ALL = 1;
        final int READYTYPE_READ_LOGIN = 3;
        final int READYTYPE_READ_DISABLE = 0;
        if ("JS0001".equals(userType)) {
            return READYTYPE_READ_DISABLE;
        } else if ("JS0002".equals(userType)) {
            return READYTYPE_READ_DISABLE;
        } else {
            if ("0000".equals(userType))
                return READYTYPE_READ_ALL;
            if ("0001".equals(userType)) {
                return READYTYPE_READ_LOGIN;
            }
            return READYTYPE_READ_VISITOR;
        }
    }

    /**
     * Stores the raw code without checking it; getReadPermission translates it on every read, so
     * an unknown code is kept as given and later read as 2.
     */
    public static void setReadPermission(String userType) {
        SharedPreferencesUtil.getSP().putStringValue("read_premission", userType);
    }

    public static int getResCommentFlag() {
        return SharedPreferencesUtil.getSP().getIntValue("comment_switch", 2);
    }

    public static void setResCommentFlag(int commentFlag) {
        SharedPreferencesUtil.getSP().putIntValue("comment_switch", commentFlag);
    }

    public static String getAppId() {
        return SharedPreferencesUtil.getSP().getStringValue("app_id", "");
    }

    public static void setAppId(String appId) {
        SharedPreferencesUtil.getSP().putStringValue("app_id", appId);
    }

    public static String getSecretKey() {
        return SharedPreferencesUtil.getSP().getStringValue("secret_key", "");
    }

    public static void setSecretKey(String secretKey) {
        SharedPreferencesUtil.getSP().putStringValue("secret_key", secretKey);
    }
}
