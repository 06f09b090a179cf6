/*
 * Foreground IntentService that counts down CountryLibraryApplication.time seconds. Each tick
 * writes the remaining seconds back to that shared field and posts a sticky TimeEvent with the
 * remaining time, and finishing posts the reset text and clears the stored phone record. onDestroy
 * cancels the timer and restores the shared time to its starting value. If the countdown did not
 * finish, it posts the reset event and clears the record itself. The flag field tells onDestroy
 * whether onFinish has already done that work.
 */
package com.drarorel.android.nlc.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.utils.LogSuperUtil;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import de.greenrobot.event.EventBus;

public class TimerService extends IntentService {
     private CountDownTimer timer;
     private boolean flag=false;
     private   Handler mainHandler = new Handler(Looper.getMainLooper());
     private TextView tv;
     /**
      * Read once when the service is constructed; it is both the countdown length and the value
      * restored in onDestroy, so a stored time of 60 gives a 60000 ms timer.
      */
     private long backtime= CountryLibraryApplication.time;
     private String notificationId="serviceid";
     private String notificationName="servicename";
    public  TimerService(){
        super("name");
    }

    /**
     * Keeps the given view in tv.
     */
    public TimerService(TextView tv) {
        super("name");
        this.tv=tv;
    }


    /**  
     * 注意：onStartCommand方法是由IntentService类直接负责实现的，所以一定不能对onStartCommand方法进行重写(否则就把IntentService整个机制破坏掉了)。
     */
    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
        // A new run counts as unfinished until onFinish sets the flag.
        flag=false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogSuperUtil.i("zzhtest","time启动=000000000");

        // The total is backtime in milliseconds, with a tick every 1000 ms.
        timer = new CountDownTimer(backtime*1000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Integer division truncates, so 59500 ms remaining reports 59.
                    long time=millisUntilFinished/1000;
                    LogSuperUtil.i("zzhtest","time1=="+time);
                    // Writing the remaining seconds back means a later service instance starts its
                    // countdown from this value, because backtime is read from the same field.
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
                    // Quitting the looper lets Looper.loop in onHandleIntent return, so the
                    // handler finishes and the IntentService can stop.
                    Looper.myLooper().quit();
                    LogSuperUtil.i("zzhtest","timerOnFinish=63545566=");
                    EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));

                    // Tells onDestroy that the reset event and record clearing were already done
                    // here.
                    flag=true;
                    LoginDataUtils.putRecord(getApplicationContext(),"phone","");
                }
            };

        timer.start();
        // Blocks onHandleIntent for the whole countdown, until onFinish quits the looper.
        Looper.loop();
    }

    /**
     * 方法功能：服务销毁的时候销毁时间
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is non-null only if onHandleIntent ran and it was not already cancelled here.
        if (timer!=null){
            LogSuperUtil.i("zzhtest","serviceOndesdorytimer!!!=null");
            timer.cancel();
            timer=null;
            CountryLibraryApplication.time=backtime;
            // If onFinish already ran, only the flag is reset; otherwise the countdown was stopped
            // early and the same reset work is done here.
            if(flag){
                flag=false;
            }else {
                EventBus.getDefault().postSticky(new TimeEvent("获取验证码"));

                LoginDataUtils.putRecord(getApplicationContext(),"phone","");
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

        // Uses notification id 1; on Android 8.0 and later the channel must exist before this
        // call.
        startForeground(1, getNotification());
    }


    /**
     * 方法功能：8.0及以上需要特殊处理
     * @return Notification
     */
    private Notification getNotification(){
        Notification.Builder builder = new Notification.Builder(this)
              .setSmallIcon(R.drawable.icon)
                .setContentTitle("")
                .setContentText("")
                .setAutoCancel(true);
                 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                       builder.setChannelId(notificationId);
                     }

                   return builder.build();
               }


    /**
     * 方法功能：取消通知栏
     * @param context
     * @param notificationId
     */
                 public static void cancelNotificationId(Context context,int notificationId) {
                         // Removes a shown notification by id; passing 1 matches the id used with
                         // startForeground.
                         NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                         manager.cancel(notificationId);
                     }

}
