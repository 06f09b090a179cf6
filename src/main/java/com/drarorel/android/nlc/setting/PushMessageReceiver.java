/*
 * Receives JPush callbacks for the app, and most of them only log. The one with real behaviour is
 * onNotifyMessageOpened. When the app already has activities in its stack, it opens the screen
 * named in the notification's JSON extras. Otherwise it launches SplashActivity with the raw
 * extras and an is_from_jpush flag. parseJpush turns the extras into at most one Intent by
 * checking a fixed list of keys. The tag, alias and mobile-number result callbacks leave their
 * results to the JPushMessageReceiver superclass.
 */
package com.drarorel.android.nlc.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.drarorel.android.nlc.activity.LecturePreviewDetailActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.activity.NoticeDetailActivity;
import com.drarorel.android.nlc.activity.SplashActivity;
import com.drarorel.android.nlc.activity.SubjectDetailActivity;
import com.drarorel.android.nlc.activity.WenjinReadActivity;
import com.drarorel.android.nlc.pay.PayContentActivity;
import com.drarorel.android.nlc.person.activity.MessageActivity;
import com.drarorel.android.nlc.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承JPushMessageReceiver，重写父类的方法，处理极光推送的各类回调
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * 接收到推送下来的自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Custom messages are only logged and open nothing.
        Log.e(TAG, "[onMessage] " + customMessage);
    }


    /**
     * 接收到推送下来的通知
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    /**
     * 通知被清除
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * 用户点开了通知
     * <p>
     * 应用已在运行时按附加字段跳转到对应界面，否则启动闪屏页并带上附加字段。
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);

        try {
            // The extras string is the JSON payload that parseJpush reads, for example
            // {"news":"42"}.
            String extras = message.notificationExtras;
            String title = message.notificationTitle;
            String content = message.notificationTitle;
            System.out.println("extras" + extras);

            // With the app's activities in the stack, the target screen is opened directly, and
            // empty extras open nothing. Otherwise the extras, even empty ones, go to
            // SplashActivity under "extras" with "is_from_jpush" set to true.
            if (CommonUtils.isInStack(context)) {
                if (!TextUtils.isEmpty(extras))
                    parseJpush(extras, context);
            } else {
                Intent i = new Intent(context, SplashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("extras", extras);
                bundle.putBoolean("is_from_jpush", true);
                i.putExtras(bundle);
                // A receiver context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK. Every Intent in parseJpush sets the flag for the same
                // reason.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } catch (Throwable e) {
        }

    }

    /**
     * Parses extras as JSON and opens at most one screen. Keys are checked in the order news,
     * notice, trailer, subject, yqwh, wenjin, tsch, tout, and the first present key wins, so
     * {"notice":"7","news":"3"} opens the news detail with newsid "3". A key outside this list
     * opens nothing, and text that is not a JSON object is logged and ignored.
     */
    private void parseJpush(String extras, Context context) {
        try {
            Intent intent;
            JSONObject dataJson = new JSONObject(extras);
            // For keys that carry an id, the value is read with getString and passed under a
            // per-screen extra name such as "newsid", "noticeid", "trailerid", "subjectid" or
            // "date".
            if (dataJson.has("news")) {
                String tag = dataJson.getString("news");
                intent = new Intent(context, NLCNewsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newsid", tag);
                context.startActivity(intent);
            } else if (dataJson.has("notice")) {
                String notice = dataJson.getString("notice");
                intent = new Intent(context, NoticeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("noticeid", notice);
                intent.putExtra("type", "mytrack");
                context.startActivity(intent);
            } else if (dataJson.has("trailer")) {
                String trailer = dataJson.getString("trailer");
                intent = new Intent(context, LecturePreviewDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("trailerid", trailer);
                context.startActivity(intent);
            } else if (dataJson.has("subject")) { //subjectdetail
                String subject = dataJson.getString("subject");
                intent = new Intent(context, SubjectDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("subjectid", subject);
                intent.putExtra("index", 0);
                context.startActivity(intent);
            } else if (dataJson.has("yqwh")) {
                // The value under "yqwh" is never read; the key alone selects PayContentActivity.
                intent = new Intent(context, PayContentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (dataJson.has("wenjin")) {
                String date = dataJson.getString("wenjin");
                intent = new Intent(context, WenjinReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("date", date);
                context.startActivity(intent);
            } else if (dataJson.has("tsch")) {
                // tsch and tout both open MessageActivity and differ only in "index", which is
                // passed as the String "0" or "1" rather than an int.
                intent = new Intent(context, MessageActivity.class);
                intent.putExtra("index", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (dataJson.has("tout")) {
                intent = new Intent(context, MessageActivity.class);
                intent.putExtra("index", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知栏里的按钮点击事件
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        // Only logs which notification button was pressed; the button id is read from the intent
        // extras.
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        String str;
        // 获取用户点击的按钮对应的按钮ID: my_extra1、my_extra2
        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // Without the action extra, the click is logged at debug level and otherwise ignored.
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }


        // 根据按钮 id，判断用户点击了哪个按钮
        if (nActionExtra.equals("my_extra1")) {
            str = "[onMultiActionClicked] 用户点击通知栏按钮一";
        } else if (nActionExtra.equals("my_extra2")) {
            str = "[onMultiActionClicked] 用户点击通知栏按钮二";
        } else if (nActionExtra.equals("my_extra3")) {
            str = "[onMultiActionClicked] 用户点击通知栏按钮三";
        } else {
            str = "[onMultiActionClicked] 用户点击通知栏按钮未定义";
        }
        Log.e(TAG, str);
    }


    /**
     * 注册成功回调
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }


    /**
     * Push通道连接事件回调
     */
    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }


    /**
     * 命令调用后的反馈事件处理
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }


    /**
     * tag 增删查改的操作会在此方法中回调结果。
     * @param context  上下文
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage){
        // The result callbacks from here on add nothing to the superclass handling, except that
        // onNotificationSettingsCheck also logs the reported state and source.
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * 查询某个 tag 与当前用户的绑定状态的操作会在此方法中回调结果。
     * @param context  上下文
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage){
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * alias 相关的操作会在此方法中回调结果。
     * @param context  上下文
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage){
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 设置手机号码会在此方法中回调结果。
     * @param context  上下文
     */
    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage){
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 检查通知状态和通知渠道状态的回调结果
     * @param context 上下文
     * @param isOn 通知是否打开
     * @param source 检查来源
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source){
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);
    }



}
