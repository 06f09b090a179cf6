/*
 * Builds the GET requests for QR-code login from ServerAddr, with each value percent-encoded into
 * its query parameter. The server's answer is returned through the given callback, and no token is
 * sent.
 */
package com.drarorel.android.nlc.okhttp;

import android.net.Uri;

import com.drarorel.android.nlc.http.ServerAddr;

/**
 * 扫码登录（SSO）：扫描二维码、取 AccessToken、登录时取 SSO token。
 */
public class ScanQRcodeRequestUtil {

    /** 扫描二维码 qrcode（scan 为 "true"） */
    public static void scanQRcode(String qrcode, String scan, OkHttpUtil.MyOkHttpCallBack callBack) {
        // scan travels as text, so callers pass the string rather than a boolean.
        OkHttpUtil.getInstance().get(ServerAddr.SCANQRCODE + "?qrcode=" + Uri.encode(qrcode) + "&scan=" + Uri.encode(scan), callBack);
    }

    /** password 为 MD5 */
    public static void getAccesstoken(String username, String password, OkHttpUtil.MyOkHttpCallBack callBack) {
        // This method and getNewssotokendata send the same two parameters, each to its own
        // address.
        OkHttpUtil.getInstance().get(ServerAddr.URL_ACCESSTOKEN + "?username=" + Uri.encode(username)
                + "&password=" + Uri.encode(password), callBack);
    }

    /** 登录后取 SSO token：{result, access_token, refresh_token} */
    public static void getNewssotokendata(String username, String password, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.NewSSotoken_ROOTURL + "?username=" + Uri.encode(username)
                + "&password=" + Uri.encode(password), callBack);
    }
}
