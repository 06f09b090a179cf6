/*
 * Sends reader-card requests, each as a GET carrying the token, with the credentials placed in the
 * query string built by combineParams.
 */
package com.drarorel.android.nlc.data;

import com.drarorel.android.nlc.utils.UrlConstant;

/**
 * 读者卡绑定、换绑的请求。
 */
public class CardRequestUtil extends BaseRequestUtil {

    public static void bindCard(String username, String password, String token, CommonCallBack callBack) {
        // Values are encoded here and combineParams is told not to encode, so each value is
        // encoded once. Passing true as well would encode twice and also drop the leading question
        // mark.
        send(UrlConstant.CardUrl.URL_BIND_READERCARD + combineParams(false, "username", GetData.enc(username),
                "password", GetData.enc(password)), token, null, callBack);
    }

    /** 登录账号换绑到读者卡 firstAccount */
    public static void updetebCard(String username, String password, String firstAccount, String token,
                                   CommonCallBack callBack) {
        send(UrlConstant.CardUrl.URL_BIND_ChangeCARD + combineParams(false, "username", GetData.enc(username),
                "password", GetData.enc(password), "account", GetData.enc(firstAccount)), token, null, callBack);
    }

    public static void updetebindCard(String username, String password, String firstAccount, String token,
                                      CommonCallBack callBack) {
        send(UrlConstant.CardUrl.URL_BIND_ChangeREADERCARD + combineParams(false, "username", GetData.enc(username),
                "password", GetData.enc(password), "account", GetData.enc(firstAccount)), token, null, callBack);
    }
}
