/*
 * Builds GET URLs for account checks by appending encoded parameters to the addresses in
 * ServerAddr, and hands them with the caller's callback to the shared OkHttpUtil. Requests about a
 * particular user also pass CountryLibraryApplication.token, which is read at the time of the
 * call.
 */
package com.drarorel.android.nlc.okhttp;

import android.net.Uri;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.http.ServerAddr;

/**
 * 账号相关的校验请求：短信间隔、SSO token 刷新、手机/邮箱验证码、注销账号、数据库列表。
 */
public class CheckRequestUtil {

    private static String enc(String value) {
        // Null becomes an empty parameter, and other values are percent-encoded, so "a b&c"
        // becomes "a%20b%26c".
        return value == null ? "" : Uri.encode(value);
    }

    /** 短信验证码的发送间隔（秒）：{result, message} */
    public static void getmsgTime(OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.MsgTime, callBack);
    }

    /** 用 refresh token 换新的 SSO token：{result, access_token, refresh_token} */
    public static void getRefashSStoken(String refreshToken, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.Ref_sso + enc(refreshToken), callBack);
    }

    /** 发送手机验证码，type 为用途（1 登录，6 注销...） */
    public static void getPhonenumb(String mobile, String type, OkHttpUtil.MyOkHttpCallBack callBack) {
        // The purpose code goes in a second parameter: type 6 appends "&type=6" after the encoded
        // mobile number.
        OkHttpUtil.getInstance().get(ServerAddr.PHONECODE_ROOTURL + enc(mobile) + "&type=" + enc(type), callBack);
    }

    public static void getEmailnumb(String mail, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.EmailCODE_ROOTURL + enc(mail), callBack);
    }

    /** 用户的联系方式（手机、邮箱） */
    public static void getUserAttack(String username, OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(ServerAddr.USERONTACT_ROOTURL + enc(username), CountryLibraryApplication.token, callBack);
    }

    /** 注销账号：手机号或邮箱 contact 收到的验证码 code */
    public static void getDeleteUserPhone(String username, String contact, String code, OkHttpUtil.MyOkHttpCallBack callBack) {
        // All three values are encoded, so a contact that is an email address has its @ sent as
        // %40.
        OkHttpUtil.getInstance().get(ServerAddr.DELETEPHONE_ROOTURL + enc(username) + "&contact=" + enc(contact)
                + "&code=" + enc(code), CountryLibraryApplication.token, callBack);
    }

    public static void getUpdateUserEmail(String username, String mobile, String code, String email, String password,
                                          OkHttpUtil.MyOkHttpCallBack callBack) {
        // Five encoded parameters follow in this order: username, mobile, code, email, password;
        // the token is passed alongside them.
        OkHttpUtil.getInstance().get(ServerAddr.UPDATEUSER_ROOTURL + enc(username) + "&mobile=" + enc(mobile)
                + "&code=" + enc(code) + "&email=" + enc(email) + "&password=" + enc(password),
                CountryLibraryApplication.token, callBack);
    }

    /** 读者可用的数据库列表 */
    public static void getDataBase(String account, OkHttpUtil.MyOkHttpCallBack callBack) {
        // Unlike the other methods, this one adds its own "?account=" separator to the address.
        OkHttpUtil.getInstance().get(ServerAddr.DATABASE_ROOTURL + "?account=" + enc(account), CountryLibraryApplication.token, callBack);
    }
}
