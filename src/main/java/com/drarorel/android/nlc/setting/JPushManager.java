/*
 * Wraps the JPush client behind a process-wide singleton. initJPush starts the library; setAlias
 * and setTag validate their input and post it to mHandler, whose handleMessage makes the actual
 * setAliasAndTags call. Each call reports to mAliasCallback or mTagsCallback, which toast the
 * result. On timeout code 6002 with a network connection, the callback posts the same message
 * again after 60 seconds. The static context is replaced on every newInstence call and is used by
 * the handler and both callbacks, so newInstence must run before any other method.
 */
package com.drarorel.android.nlc.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushManager {
    private static JPushManager jPushManager;
    /**
     * 上下文
     */
    private static Context context;

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Routes the two message kinds to setAliasAndTags. Alias messages carry a String and pass null
     * tags; tag messages carry a Set and pass a null alias.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
            }
        }
    };

    /**
     * Stores the given context even when the instance already exists, so all later calls use the
     * most recent caller's context.
     */
    public static JPushManager newInstence(Context context) {
        JPushManager.context = context;
        if (jPushManager == null) {
            jPushManager = new JPushManager();
        }
        return jPushManager;
    }

    /**
     * 初始化极光推送
     */
    public void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        // Keeps at most five recent notifications of this app in the notification area.
        JPushInterface.setLatestNotificationNumber(context, 5);
    }


    /**
     * 设置设备别名
     */
    public void setAlias(String alias) {
        // 校验 Tag Alias 是否合法
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            // An invalid alias is dropped silently: nothing is posted and no callback runs.
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * 设置设备标签
     */
    public void setTag(String tag) {
        // Splits on commas into an insertion-ordered set, so "a,b,a" becomes [a, b]. If any item
        // fails validation, the whole call returns and no tag is sent. A null tag throws.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                return;
            }
            tagSet.add(sTagItme);
        }
        //调用JPush API设置Tag
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

    }

    /**
     * 清除推送设备别名信息
     */
    public void clearAlias(Context context) {
        // Calls JPush directly rather than through mHandler but still reports to mAliasCallback. A
        // timeout here is therefore retried as a MSG_SET_ALIAS message carrying the alias the
        // callback receives.
        JPushInterface.setAliasAndTags(context, "", null, mAliasCallback);
    }

    /**
     * 回调
     */
    public final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(context)) {
                        // Retries after 60 s with the tag set handed back to the callback. Without
                        // a connection, the failure is only toasted.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 60 * 1000);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }

            ExampleUtil.showToast(logs, context);
        }

    };
    public final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    if (ExampleUtil.isConnected(context)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }

            ExampleUtil.showToast(logs, context);
        }

    };


    public void stopJPush() {

    }
}
