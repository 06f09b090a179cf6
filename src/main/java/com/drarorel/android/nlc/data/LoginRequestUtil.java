/*
 * Sends login and password-change requests through BaseRequestUtil.send and runs third-party login
 * on OkHttpUtil, turning its answer into calls on an xUtils RequestCallBack.
 */
package com.drarorel.android.nlc.data;

import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.utils.UrlConstant;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登录、修改密码、第三方登录的请求。
 */
public class LoginRequestUtil extends BaseRequestUtil {

    public static void commonLogin(String username, String password, String clientid, CommonCallBack callBack) {
        // Raw values go to combineParams(true, ...), whereas changePassword encodes with
        // GetData.enc first and passes false.
        send(ServerAddr.Login + combineParams(true, "username", username, "password", password, "clientid", clientid),
                "", null, callBack);
    }

    public static void changePassword(String token, String oldPwd, String newPwd, CommonCallBack callBack) {
        send(UrlConstant.LoginUrl.URL_UPDATE_PWD + combineParams(false, "oldpwd", GetData.enc(oldPwd),
                "newpwd", GetData.enc(newPwd)), token, null, callBack);
    }

    public static void thirdLogin(String thirdToken, String username, String gender, String icon, String clientid,
                                  String type, String unionid, final RequestCallBack<String> callBack) {
        // The '?' is added here before the combined pairs, and baseos is fixed to Android.
        String url = UrlConstant.LoginUrl.URL_THIRD_LOGIN + "?" + combineParams(true, "openid", thirdToken,
                "username", username, "gender", gender, "icon", icon, "clientid", clientid, "baseos", "Android",
                "thirdtype", type, "unionid", unionid);
        OkHttpUtil.getInstance().get(url, "", new OkHttpUtil.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                callBack.onSuccess(new ResponseInfo<String>(result));
            }

            @Override
            public void onFail(String result) {
                // Failure reaches callBack with an HttpException of code 0 and the response text,
                // both as its message and as the second argument.
                callBack.onFailure(new HttpException(0, result), result);
            }
        });
    }
}
