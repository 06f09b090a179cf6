/*
 * Helpers for media items. addNet posts a reading-time record to the server. The SP_KEY constants,
 * with the get and put methods, keep two sets of channel strings per tab position in SPUtil.
 * goDetails gates the detail page: it checks expiry first, then login, and only then hands the
 * item to MediaSourceRouter, showing a toast wherever it stops.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.widget.Toast;

import com.drarorel.android.nlc.bean.MediaSourceBean;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaSourceUtils {

    /**
     * 上报用户阅读时长
     * 时长单位为毫秒
     */
    public static void addNet(long waitTime, MediaSourceBean mMediaSourceBean) {
        if (waitTime > 10 * 1000 * 1000) {//过滤掉时长太长的（超过10000秒）
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The time is sent as a string of whole seconds by integer division, so 1,999 ms becomes
        // "1" and anything under 1,000 ms becomes "0".
        try {
            // 阅读的资源 专用号
            jsonObject.put("cbid", mMediaSourceBean.getCbid());
            // 标题
            jsonObject.put("title", mMediaSourceBean.getTitle());
            // 阅读时长， 单位 秒
            jsonObject.put("waittime", "" + waitTime / 1000);
            // 媒质类型：0-图书; 1-音频;2-视频
            jsonObject.put("mediatype", mMediaSourceBean.getMediaType());
            // 免费类型
            jsonObject.put("freetype", mMediaSourceBean.getYueWenFreeType());
            // 封面地址
            jsonObject.put("coverurl", mMediaSourceBean.getCoverUrl());
            LogSuperUtil.i("devtest", "jsonObject" + jsonObject.toString());
            // The post is asynchronous and both callbacks only log. addNet returns before the
            // server answers, and the caller never learns whether the upload failed.
            OkHttpUtil.getInstance().posttoo("http://app.library.example/app/user/reslog", jsonObject.toString(), new OkHttpUtil.MyOkHttpCallBack() {
                @Override
                public void onSucc(String str) {
                    LogSuperUtil.i("devtest", "result" + str);
                }

                @Override
                public void onFail(String er) {
                    LogSuperUtil.i("devtest", "msg)" + er.toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys for the channel strings of tab positions 0, 1 and 2 (book, voice, video), read and
     * written by getSpString and putSpString.
     */
    public static String SP_KEY_BOOKCHANNEL = "SP_KEY_BOOKCHANNEL";
    public static String SP_KEY_VOICECHANNEL = "SP_KEY_VOICECHANNEL";
    public static String SP_KEY_VIDEOCHANNEL = "SP_KEY_VIDEOCHANNEL";


    /**
     * A second, separate key set for the same three positions, used by getUnSpString and
     * putUnSpString.
     */
    public static String SP_KEY_UNBOOKCHANNEL = "SP_KEY_UNBOOKCHANNEL";
    public static String SP_KEY_UNVOICECHANNEL = "SP_KEY_UNVOICECHANNEL";
    public static String SP_KEY_UNVIDEOCHANNEL = "SP_KEY_UNVIDEOCHANNEL";


    /**
     * Positions other than 0, 1 and 2 return "" without touching preferences, and the matching put
     * methods ignore them.
     */
    public static String getSpString(int position) {
        if (position == 0) {
            return SPUtil.getInstance().getStringForEmpty(SP_KEY_BOOKCHANNEL);
        } else if (position == 1) {
            return SPUtil.getInstance().getStringForEmpty(SP_KEY_VOICECHANNEL);
        } else if (position == 2) {
            return SPUtil.getInstance().getStringForEmpty(SP_KEY_VIDEOCHANNEL);
        }
        return "";
    }

    public static void putSpString(int position, String data) {
        if (position == 0) {
            SPUtil.getInstance().putString(SP_KEY_BOOKCHANNEL, data);
        } else if (position == 1) {
            SPUtil.getInstance().putString(SP_KEY_VOICECHANNEL, data);
        } else if (position == 2) {
            SPUtil.getInstance().putString(SP_KEY_VIDEOCHANNEL, data);
        }
    }

    public static String getUnSpString(int position) {
        if (position == 0) {
            return SPUtil.getInstance().getStringForEmpty(SP_KEY_UNBOOKCHANNEL);
        } else if (position == 1) {
            return SPUtil.getInstance().getStringForEmpty(SP_KEY_UNVOICECHANNEL);
        } else if (position == 2) {
            return SPUtil.getInstance().getStringForEmpty(SP_KEY_UNVIDEOCHANNEL);
        }
        return "";
    }

    public static void putUnSpString(int position, String data) {
        if (position == 0) {
            SPUtil.getInstance().putString(SP_KEY_UNBOOKCHANNEL, data);
        } else if (position == 1) {
            SPUtil.getInstance().putString(SP_KEY_UNVOICECHANNEL, data);
        } else if (position == 2) {
            SPUtil.getInstance().putString(SP_KEY_UNVIDEOCHANNEL, data);
        }
    }

    /**
     * 进入阅读体验的详情页面前的判断
     */
    public static void goDetails(Context mActivity, MediaSourceBean mMediaSourceBean, int itemType) {
        // The bean is dereferenced here before any check, so callers must pass a non-null item.
        LogSuperUtil.i("devtest", mMediaSourceBean.toString());
        // A book state of 0 blocks opening even for a logged-in user, because expiry is tested
        // before login.
        if (mMediaSourceBean.getBookState() == 0) {
            //电子书已过期
            Toast.makeText(mActivity, "图书已过期！", Toast.LENGTH_SHORT).show();
        } else if (LoginDataUtils.isLoginState()) {
            // 交给路由器按媒资类型决定跳转目标
            if (!MediaSourceRouter.open(mActivity, mMediaSourceBean, itemType)) {
                // open returns false for local-file and unrecognised items, so they reach this
                // toast only when the user is logged in and the item is not expired.
                Toast.makeText(mActivity, "暂不支持打开该资源", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }
}
