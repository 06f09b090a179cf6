/*
 * Plays a looping alarm sound and shows a dialog as soon as it is created. The dialog's right
 * button stops the sound and closes the screen. When the starting intent's "time" extra is
 * non-zero, it also schedules this same activity again through AlarmManager, with "time" set to 0
 * so that alarm does not chain further. The player is released in onDestroy.
 */
package com.drarorel.android.nlc.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.utils.CommonUtils;

import java.util.Calendar;

public class AlarmActivity extends Activity{
    /**
     * Created and started in onCreate, stopped by the dialog, released and nulled in onDestroy.
     */
    MediaPlayer alarmMusic;
    private Context context;
    private Intent intent;
    /**
     * The "time" extra from the starting intent; 0, the default and the value remind sends, means
     * no follow-up reminder is scheduled.
     */
    private int time;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        intent=getIntent();
        time=intent.getIntExtra("time", 0);
        alarmMusic=MediaPlayer.create(this, R.raw.half);
        alarmMusic.setLooping(true);
        alarmMusic.start();
        CommonUtils.showAlterDialog(context, "讲座预告时间到", null, "取消提醒", new CommonUtils.DialogListener() {
            @Override
            public void leftClick(View view) {
            }

            @Override
            public void rightClick(View view) {
                finish();
                alarmMusic.stop();
                // Only a non-zero "time" schedules the follow-up, and remind(0) targets the same
                // day given by the extras.
                if(time!=0){
                    remind(0);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (alarmMusic != null) {
            alarmMusic.release();
            alarmMusic = null;
        }
        super.onDestroy();
    }

    /**
     * Builds an intent for this activity with "time" 0, sets a calendar to the year, month and day
     * extras plus days at 15:06, and registers an RTC_WAKEUP alarm for it. The month extra is
     * 1-based and becomes Calendar's 0-based month, so month 3 becomes 2. Seconds and milliseconds
     * keep their values from the current time, because set only replaces the fields it is given.
     */
    public void remind(int days) {
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.putExtra("time", 0);
        PendingIntent sender = PendingIntent.getActivity(context, 0, intent,
                0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(this.intent.getIntExtra("year", 0),
                this.intent.getIntExtra("month", 0) - 1,
                this.intent.getIntExtra("day", 0) + days, 15, 6);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
        String ReMind = getResources().getString(R.string.remind);
        CommonUtils.show(context, ReMind);
    }

}
