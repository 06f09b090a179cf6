/*
 * A full-screen player shown over the lock screen that mirrors current audio playback and offers
 * previous, play/pause and next buttons. onCreate sets the window flags, binds the views and fills
 * them once from AudioPlayManager's current info. It then registers mOnPlayListener, so later
 * play-state and chapter changes redraw the screen through load_MusicInfo. A clock refreshed by
 * minute-tick broadcasts and a looping hint-arrow animation driven by handler keep the screen
 * live. A slide on SliderRelativeLayout posts a message to the same handler, which closes the
 * activity. onDestroy undoes the receiver, the arrow task and the listener registration.
 */
package com.mellalix.readsdk.ui.audio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.ui.audio.control.AnimationControl;
import com.mellalix.readsdk.ui.audio.interfaces.OnPlayListener;
import com.mellalix.readsdk.ui.audio.view.SliderRelativeLayout;
import com.mellalix.readsdk.utils.BitmapUtil;
import com.mellalix.readsdk.utils.StatusBarUtil;
import com.mellalix.readsdk.utils.TimeUtil;

public class LockScreenActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Bound to the main looper, so messages posted by the slider layout are handled on the UI
     * thread, where calling finish is allowed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // UNLOCK_SCREEN_SUCCESS is sent by SliderRelativeLayout through setMainHandler; any other
            // message is ignored.
            if (msg.what == SliderRelativeLayout.UNLOCK_SCREEN_SUCCESS) {
                finish();
            }
        }
    };

    /**
     * Restarts the arrow frame animation and reposts itself every 500 ms, forming a loop that
     * lasts until removeCallbacks runs in onResume or onDestroy.
     */
    private Runnable AnimationDrawableTask = new Runnable() {

        @Override
        public void run() {
            animArrowDrawable.start();
            handler.postDelayed(AnimationDrawableTask, 500);
        }
    };
    private AnimationDrawable animArrowDrawable;
    private ImageView         ivPrevious, ivPlay, ivNext, ivLogo;
    private TextView          tvName, tvTime, tvDate, tvProgress, tvChapter;
    private RelativeLayout    rootView;
    private TimeReceiver      receiver;
    private AnimationControl  animationControl;
    /**
     * Only the progress, play-state and chapter callbacks touch the UI; the other callbacks are
     * empty.
     */
    private OnPlayListener    mOnPlayListener = new OnPlayListener() {
        @Override
        public void onLoading(PlayingInfo playingInfo) {

        }

        @Override
        public void onBuffering(PlayingInfo playingInfo) {

        }

        @Override
        public void onProgress(PlayingInfo playingInfo) {
            // Progress and duration are divided by 1000 before formatting, turning milliseconds
            // into whole seconds; for example, 65000 becomes 65 before it is passed to
            // TimeUtil.getTimeFromInt.
            tvProgress.setText(TimeUtil.getTimeFromInt(playingInfo.getProgress()/1000) + "/" +
                    TimeUtil.getTimeFromInt(playingInfo.getDuration()/1000));
        }

        @Override
        public void onPlayStateChanged(PlayingInfo playingInfo) {
            load_MusicInfo(playingInfo);
        }

        @Override
        public void onError(PlayingInfo playingInfo) {

        }

        @Override
        public void onChapterChanged(PlayingInfo playingInfo) {
            load_MusicInfo(playingInfo);
        }

        @Override
        public void onFinish() {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        // Together these flags let the window appear above the lock screen, dismiss a non-secure
        // keyguard, turn the display on and keep it on while this activity is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        setContentView(R.layout.audio_lock_screen_layout);
        StatusBarUtil.setTranslucent(this, 0);
        initView();

        addListener();

        // Passing null makes load_MusicInfo fetch the current info from AudioPlayManager, so the
        // screen is filled before any callback arrives.
        load_MusicInfo(null);

        // Registered after initView and the first load, so callbacks always find the views and
        // animationControl already assigned.
        AudioPlayManager.getInstance(this).addListener(mOnPlayListener);
    }

    /**
     * Takes info from a callback, or null to fall back to the manager's current info; if neither
     * exists, the views keep their layout defaults.
     */
    private void load_MusicInfo(PlayingInfo playingInfo){
        if (playingInfo == null){
            playingInfo = AudioPlayManager.getInstance(this).getCurrPlayingInfo();
        }
        if(playingInfo != null){
            tvName.setText(playingInfo.getResChaptersEty().getResName());
            tvChapter.setText(playingInfo.getChapterName());
            tvProgress.setText(TimeUtil.getTimeFromInt(playingInfo.getProgress()/1000) + "/" +
                    TimeUtil.getTimeFromInt(playingInfo.getDuration()/1000));

            if (playingInfo.isPlaying()){
                ivPlay.setImageResource(R.drawable.v3_ic_audio_play_pause);
            }else {
                ivPlay.setImageResource(R.drawable.v3_ic_audio_play_play);
            }


            // The cover is fetched by URL through BitmapUtil and applied only when a non-null
            // bitmap comes back, so a failed load keeps whatever logo was shown before.
            BitmapUtil.getBitmapWithUrl(this, playingInfo.getResChaptersEty().getCoverUrl(), new BitmapUtil.IBitmapListener() {
                @Override
                public void getBitmap(Bitmap bitmap) {
                    if(bitmap!=null){
                        ivLogo.setImageBitmap(bitmap);
                    }
                }
            });
            // Passes the playing flag to animationControl, which was built around ivLogo in
            // initView.
            animationControl.startOrPause(playingInfo.isPlaying());
        }else{
            System.out.println("有声信息为空");

        }
    }

    private void initView() {
        rootView = (RelativeLayout) findViewById(R.id.background);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvName = (TextView) findViewById(R.id.lock_screen_name);
        tvChapter = (TextView) findViewById(R.id.lock_screen_chapter);
        tvProgress = (TextView) findViewById(R.id.lock_screen_play_time);
        tvTime = (TextView) findViewById(R.id.lock_screen_time);
        tvDate = (TextView) findViewById(R.id.lock_screen_time_date);

        // Handing the slider this handler is the only route by which an unlock swipe reaches
        // handleMessage and finishes the activity.
        SliderRelativeLayout slider_layout = (SliderRelativeLayout) findViewById(R.id.slider_layout);
        slider_layout.setMainHandler(handler);

        ImageView ivHintArrow = (ImageView) findViewById(R.id.hint_arrow);
        // The hint arrow's background must be an AnimationDrawable in the layout; otherwise this
        // cast throws ClassCastException.
        animArrowDrawable = (AnimationDrawable) ivHintArrow.getBackground();

        ivPrevious = (ImageView) findViewById(R.id.lock_screen_pre_music);
        ivPlay     = (ImageView) findViewById(R.id.lock_screen_pause);
        ivNext     = (ImageView) findViewById(R.id.lock_screen_next_music);

        receiver = new TimeReceiver();
        // Called directly with null arguments to fill the clock at once, because ACTION_TIME_TICK
        // first arrives only at the next minute boundary; onReceive never reads its arguments.
        receiver.onReceive(null, null);
        IntentFilter timeFilter = new IntentFilter();
        timeFilter.addAction(Intent.ACTION_TIME_TICK);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        this.registerReceiver(receiver, timeFilter);

        // Created at the end of initView but before load_MusicInfo first runs from onCreate, which
        // uses it.
        animationControl = new AnimationControl(this, ivLogo);
    }

    private void addListener() {
        ivPlay.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
    }

    @Override
    protected void onResume() {

        // Every resume restarts the arrow task, keeping a single copy queued.
        handler.removeCallbacks(AnimationDrawableTask);
        handler.postDelayed(AnimationDrawableTask, 500);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
        handler.removeCallbacks(AnimationDrawableTask);
        // Removing the listener stops AudioPlayManager from calling back into the views of a
        // destroyed activity.
        AudioPlayManager.getInstance(this).removeListener(mOnPlayListener);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // The back key is consumed, so the screen can be left only through the slider; every other
        // key gets the default handling.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(keycode, e);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons and dispatches by view id to the matching
        // AudioPlayManager command; the icons and text then update through mOnPlayListener, not
        // here.
        if (v.getId() == R.id.lock_screen_pause) {
            AudioPlayManager.getInstance(this).sendPlayPauseCommand();
        } else if (v.getId() == R.id.lock_screen_pre_music) {
            AudioPlayManager.getInstance(this).sendPrevCommand();
        } else if (v.getId() == R.id.lock_screen_next_music) {
            AudioPlayManager.getInstance(this).sendNextCommand();
        }
    }

    /**
     * An inner class, so it can write the activity's clock views; on each minute tick it formats
     * the current time and the current date.
     */
    class TimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            tvTime.setText(TimeUtil.FORMAT_TIME.format(System.currentTimeMillis()));
            tvDate.setText(TimeUtil.FORMAT_DATE.format(System.currentTimeMillis()));
        }
    }

}
