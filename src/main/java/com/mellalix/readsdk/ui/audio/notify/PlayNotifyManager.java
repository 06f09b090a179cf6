/*
 * Owns the single audio playback notification: one Notification is built once and reused under one
 * id, then refreshed by swapping in a brand-specific custom view. All state is static, so the
 * constructor must run first, and before updateView or cancel, with a PlayService context on
 * Android O and later. Each refresh either redraws and re-posts through the shared listener or,
 * when playback is not playing, removes the notification.
 */
package com.mellalix.readsdk.ui.audio.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.ui.audio.service.PlayService;
import com.mellalix.readsdk.widget.log.util.LogUtil;

/**
 * 播放API 通知管理类
 */
public class PlayNotifyManager {
    private static final String CHANNELID = "audioplay";
    /**
     * The same id serves startForeground and notify, so each re-post replaces the foreground
     * notification instead of adding another one.
     */
    private final static int NOTIFY_ID_PLAY = 100245;
    private static NotificationManager mNotificationManager;
    private static BaseNotifyView notifyView;
    private static Notification notification;
 
    /**
     * Every view shares this listener; it posts the static notification, which holds whichever
     * RemoteViews were attached last.
     */
    private static INotifyListener notifyListener = new INotifyListener() {
        @Override
        public void notifyView() {
            mNotificationManager.notify(NOTIFY_ID_PLAY, notification);
            LogUtil.d("刷新更新栏");
        }
    };


    public PlayNotifyManager(Context context) {
        mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        initNotification(context);
    }

    public static void updateView(Context context,PlayingInfo playingInfo) {
        updateNotify(context,playingInfo);
    }

    public static void cancel() {
        if (notifyView != null) {
            notifyView.cancel();
        }
        // Removes the notification even if no view was ever built, but needs mNotificationManager
        // from the constructor.
        mNotificationManager.cancel(NOTIFY_ID_PLAY);
    }

    public void cancelAll() {
        if (notifyView != null) {
            notifyView.cancel();
        }
        // Clears every notification this app has posted, not only the playback one.
        mNotificationManager.cancelAll();
    }

    private static void initNotification(Context context) {
        notification = NotifyFactory.createNotification(context, CHANNELID);
        /**设置通知的类型为前台任务*/
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel must exist before startForeground posts on it.
            NotificationChannel channel = new NotificationChannel(CHANNELID, "音频播放", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            ((PlayService) context).startForeground(NOTIFY_ID_PLAY, notification);
        }
    }

    /**
     * 跟新不同通知栏显示
     */
    private static void updateNotify(Context context,PlayingInfo playingInfo) {
        // A new view is built on every refresh, so its cover cache starts empty and its re-post
        // flag ends up true; a brand string not listed here keeps the previous view.
        String phoneBrand = PhoneBroadUtil.getPhoneBrand();
        switch (phoneBrand) {
            case "xiaomi":
                notifyView = new XiaoMiNotify(context, notification, notifyListener);
                break;
            case "huawei":
                notifyView = new HuaWeiNotify(context, notification, notifyListener);
                break;
            case "vivo":
            case "oppo":
                notifyView = new VivoNotify(context, notification, notifyListener);
                break;
            case "meizu":
                notifyView = new MeiZuNotify(context, notification, notifyListener);
                break;
            case "oneplus":
            case "other":
                notifyView = new DefaultNotify(context, notification, notifyListener);
                break;
            default:
                break;
        }
        if (playingInfo.isPlaying()){
            notifyView.updateNotifyView(playingInfo);
        }else {
            // When not playing, the notification is removed rather than shown in a paused state.
            cancel();
        }
        
    }
}
