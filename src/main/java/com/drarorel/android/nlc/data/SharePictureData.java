/*
 * Requests the share card picture for a Handler, and reports one share to the server with no
 * Handler, dropping that answer.
 */
package com.drarorel.android.nlc.data;

import android.os.Handler;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.http.ServerAddr;

/**
 * 分享页面的请求：分享卡片的图片 {result, src}，和分享次数的统计。
 */
public class SharePictureData {

    public static void getPictureData(Handler handler) {
        GetData.request(handler, ServerAddr.ROOTURL + "app/share/pic", "", null, GetData.SUCCESS, GetData.FAILURE, GetData.FAIL);
    }

    /** 统计一次分享：资源类别 type、资源 id infoid、分享平台 platform */
    public static void getTotleData(String type, String infoid, String platform) {
        // Each value is encoded before combineParams(false, ...), and the logged-in token is sent.
        GetData.request(null, ServerAddr.ROOTURL + "app/share/count" + BaseRequestUtil.combineParams(false,
                "type", GetData.enc(type), "infoid", GetData.enc(infoid), "platform", GetData.enc(platform)),
                CountryLibraryApplication.token, null, GetData.SUCCESS, GetData.FAILURE, GetData.FAIL);
    }
}
