/*
 * Adds a control-bar overlay for a video player that offers a sleep timer and a playback speed
 * choice, each through a single-choice dialog. The player's controller calls attach first to hand
 * over the ControlWrapper, which the dialogs later use to pause or set the speed. It then drives
 * visibility through onVisibilityChanged, onLockStateChanged and onPlayStateChanged. The chosen
 * indexes live in selectTime and selectSpeek, so each dialog reopens on the last choice, and the
 * timer's pending pause is held on a main-thread Handler.
 */
package com.drarorel.android.nlc.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarorel.android.nlc.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class VideoSpeekControl extends FrameLayout implements IControlComponent, View.OnClickListener {
    private final ImageView iv_play_time;
    private final ImageView iv_play_speek;
    private ControlWrapper mControlWrapper;

    private String UUID = "";

    /**
     * Indexes into the items arrays of showTime and showSpeek. Both start at 2, which preselects
     * "20分" and "1.0倍", though no timer runs until one is confirmed.
     */
    int selectTime;
    int selectSpeek;
    public final ImageView iv_play_photoinphoto;
    /**
     * A Handler on the main looper, so the delayed pause runs on the UI thread and
     * removeCallbacksAndMessages(null) can drop an earlier timer.
     */
    Handler handler;
    public VideoSpeekControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Hidden until the controller asks for it to be shown.
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_gesture_speek_view, this, true);
        iv_play_time = findViewById(R.id.iv_play_time);
        iv_play_time.setOnClickListener(this);
        iv_play_speek = findViewById(R.id.iv_play_speek);
        iv_play_speek.setOnClickListener(this);
        iv_play_photoinphoto = findViewById(R.id.iv_play_photoinphoto);
        iv_play_photoinphoto.setOnClickListener(this);
        selectSpeek =2;
        selectTime = 2;
        handler = new Handler(Looper.getMainLooper()) {
        };
    }

    public VideoSpeekControl(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_gesture_speek_view, this, true);
        iv_play_time = findViewById(R.id.iv_play_time);
        iv_play_time.setOnClickListener(this);
        iv_play_speek = findViewById(R.id.iv_play_speek);
        iv_play_speek.setOnClickListener(this);
        iv_play_photoinphoto = findViewById(R.id.iv_play_photoinphoto);
        iv_play_photoinphoto.setOnClickListener(this);
        selectSpeek =2;
        selectTime = 2;
        handler = new Handler(Looper.getMainLooper()) {
        };
    }
    public VideoSpeekControl(@NonNull Context context, String UUID) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_gesture_speek_view, this, true);
        iv_play_time = findViewById(R.id.iv_play_time);
        iv_play_time.setOnClickListener(this);
        iv_play_speek = findViewById(R.id.iv_play_speek);
        iv_play_speek.setOnClickListener(this);
        iv_play_photoinphoto = findViewById(R.id.iv_play_photoinphoto);
        iv_play_photoinphoto.setOnClickListener(this);
        selectSpeek =2;
        selectTime = 2;
        handler = new Handler(Looper.getMainLooper()) {
        };
        this.UUID = UUID;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Visibility and animation change only when the state actually flips, so repeated show or
        // hide calls do not restart the animation.
        if (isVisible) {
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        } else {
            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
                if (anim != null) {
                    startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Hides on idle, aborted start, preparing, prepared, error and completion; any other state
        // leaves visibility unchanged.
        switch (playState) {
            case VideoView.STATE_IDLE:
            case VideoView.STATE_START_ABORT:
            case VideoView.STATE_PREPARING:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the overlay and unlocking shows it, both without animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id== R.id.iv_play_time){
            showTime();
        }else if(id== R.id.iv_play_speek){
            showSpeek();
        }else if(id== R.id.iv_play_photoinphoto){
            showSpeek();
        }
    }

    /**
     * 全屏或半屏
     */
    private void toggleFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        mControlWrapper.toggleFullScreen(activity);
    }

    private void showSpeek() {

        // Each label is a number followed by a suffix; confirming strips the suffix and parses the
        // rest, so "1.5倍" becomes speed 1.5f.
        String[] items = new String[]{"0.5倍","0.75倍","1.0倍","1.5倍","2.0倍"};
        AlertDialog.Builder alertDialog;
        // From Lollipop on, the dialog uses the AppCompat light alert theme; older versions get
        // the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new AlertDialog.Builder(getContext(),R.style.Theme_AppCompat_Light_Dialog_Alert);
        }else{
            alertDialog = new AlertDialog.Builder(getContext());
        }
        alertDialog.setTitle("请选择播放速度").setSingleChoiceItems(items, selectSpeek,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Tapping only records the index. The speed changes on confirm, and a cancelled
                // dialog still leaves this index checked next time.
                selectSpeek = i;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (selectSpeek!=-1){
                    dialogInterface.dismiss();
                    mControlWrapper.setSpeed(Float.parseFloat(items[selectSpeek].replace("倍","")));
                }
            }
        });
        alertDialog.show();
    }

    private void showTime() {

        // Index 0 turns the timer off; the others are minute counts read from the label.
        String[] items = new String[]{"关闭","10分","20分","30分","40分","60分"};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(iv_play_time.getContext());
        alertDialog.setTitle("请选择定时关闭播放时间").setSingleChoiceItems(items, selectTime,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // As with the speed dialog, the tapped index is kept even if the dialog is
                // cancelled.
                selectTime = i;
            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (selectTime!=-1){
                    if (selectTime==0){
                        // Clearing all callbacks and messages removes any pending pause.
                        handler.removeCallbacksAndMessages(null);
                    }else{

                        // For example, "30分" gives 30, so the pause is posted 30*60*1000 =
                        // 1,800,000 ms later.
                        int mins = Integer.parseInt(items[selectTime].replace("分",""));
                        // Clearing first keeps only one timer pending, so a new choice replaces
                        // the old one instead of adding to it.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The pause is only sent if the player is playing when the timer
                                // fires; a paused or stopped player is left alone.
                                if (mControlWrapper.isPlaying()){
                                    mControlWrapper.pause();
                                }
                            }
                        },mins*60*1000);
                    }
                }

            }
        });
        alertDialog.show();
    }
}
