/*
 * Fetches overdue-fee records, the total due, open payment methods and the fee notice by GET. Each
 * call uses the application token read at call time and passes the answer straight to the OkHttp
 * callback.
 */
package com.drarorel.android.nlc.data;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.http.ServerAddr;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;

/**
 * 逾期使用费的支付请求（当前用户的 token）。
 */
public class PayData {

    /**
     * Shared prefix; each method appends one endpoint name.
     */
    private static final String PAY = ServerAddr.ROOTURL + "app/user/pay/";

    /** 逾期记录：{result, data: [PayBean]} */
    public static void getokPayData(OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(PAY + "list", CountryLibraryApplication.token, callBack);
    }

    /** 应付总额：{count, alephState} */
    public static void getokPaySumMoney(OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(PAY + "summoney", CountryLibraryApplication.token, callBack);
    }

    /** 支付方式是否开放：{national, foreign} */
    public static void getokPayPower(OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(PAY + "power", CountryLibraryApplication.token, callBack);
    }

    /** 使用费说明：{data: {content, state}} */
    public static void getZhinajin(OkHttpUtil.MyOkHttpCallBack callBack) {
        OkHttpUtil.getInstance().get(PAY + "notice", CountryLibraryApplication.token, callBack);
    }
}
