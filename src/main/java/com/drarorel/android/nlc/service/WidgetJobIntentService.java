/*
 * JobIntentService form of the same countdown. enqueueWork schedules it under JOB_ID, and
 * onHandleWork gives the worker thread a looper, runs a CountDownTimer of
 * CountryLibraryApplication.time seconds, and blocks in Looper.loop until onFinish quits it. Each
 * tick stores the remaining seconds in the shared field and posts a sticky TimeEvent. Either
 * finishing or an early destroy posts the reset text, guarded by flag, and onDestroy restores the
 * shared time. No stored record is cleared here.
 */
package com.drarorel.android.nlc.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.utils.LogSuperUtil;

import de.greenrobot.event.EventBus;

/**
 * 倒计时服务
 */


public class WidgetJobIntentService extends JobIntentService {
    /**
     * JobIntentService requires the same job id on every enqueueWork call for this class.
     */
    public static final int JOB_ID = 1;
    private CountDownTimer timer;
    private boolean flag=false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView tv;
    /**
     * Captured when the service is constructed and used both as the countdown length and as the
     * value restored in onDestroy.
     */
    private long backtime= CountryLibraryApplication.time;
    private String notificationId="serviceid";
    private String notificationName="servicename";

    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
        flag=false;
    }

    /**
     * Static entry point for callers, so they do not need to pass the class and job id.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, WidgetJobIntentService.class, JOB_ID, intent);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        LogSuperUtil.i("zzhtest","time启动=000000000");
        // Gives the worker thread a looper, so the CountDownTimer created next has a thread to
        // post its ticks to.
        Looper.prepare();
        timer = new CountDownTimer(backtime*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 4999 ms remaining reports 4.
                long time=millisUntilFinished/1000;
                LogSuperUtil.i("zzhtest","time1=="+time);

                // Later runs start from this value, because backtime is read from the same field.
                CountryLibraryApplication.time=time;

                EventBus.getDefault().postSticky(new TimeEvent(time+"s后重新发送"));

                if(timer==null){

                    LogSuperUtil.i("zzhtest","timer==null");
                }else {

                    LogSuperUtil.i("zzhtest","timer!!==null");
                }
            }

            @Override
            public void onFinish() {
                // Ends the Looper.loop call below, so onHandleWork can return and the job can
                // complete.
                Looper.myLooper().quit();
                LogSuperUtil.i("zzhtest","timerOnFinish=63545566=");

                EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));

                // Stops onDestroy from posting the reset event a second time.
                flag=true;
            }
        };

        timer.start();
        // Blocks the work thread until the countdown finishes and its looper is quit.
        Looper.loop();
    }

    /**
     * 方法功能：服务销毁的时候销毁时间
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (timer!=null){
            LogSuperUtil.i("zzhtest","serviceOndesdorytimer!!!=null");
            timer.cancel();
            timer=null;
            CountryLibraryApplication.time=backtime;
            // The reset event is posted here only when the countdown was stopped before onFinish
            // ran.
            if(flag){
                flag=false;
            }else {
                EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));

            }

        }else {
            LogSuperUtil.i("zzhtest","serviceOndesdoryjtimer===null");
        }
    }


    /**
     * 方法功能：显示前台服务通知
     */
    private void showNotification() {
        NotificationManager notificationManager= (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // 8.0 以上需要特殊处理
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId,notificationName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        // Uses notification id 1; on Android 8.0 and later the channel created above must exist
        // before this call.
        startForeground(1, getNotification());
    }

    /**
     * 方法功能：8.0及以上需要特殊处理
     * @return Notification
     */
    private Notification getNotification(){
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("")
                .setContentText("");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            builder.setChannelId(notificationId);
        }

        return builder.build();
    }

}
