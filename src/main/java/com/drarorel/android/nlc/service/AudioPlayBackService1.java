/*
 * Bound service that plays one fixed raw audio resource through a MediaPlayer and reports
 * duration, buffering, position and pause state to a single IPlayerListener. A client binds, gets
 * the service from MyBinder, calls setListener, then drives it with play, pause and seekTo. play
 * either resumes a paused player or builds and asynchronously prepares a fresh one, whose prepared
 * callback starts playback and a thread that polls the position every second. A noisy-audio
 * broadcast pauses playback, and onDestroy flags the poller to stop before releasing the player.
 */
package com.drarorel.android.nlc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.drarorel.android.nlc.utils.LogSuperUtil;

/**
 * 播放服务
 */
public class AudioPlayBackService1 extends Service
{
    /**
     * Replaced by a new instance on each fresh play and set to null in onDestroy.
     */
    private MediaPlayer mPlayer;
    private MusicIntentReceiver receiver;
    private IPlayerListener listener;
    /**
     * Set only by pause and cleared when play resumes; the progress thread also reads it and skips
     * reporting while it is true.
     */
    private boolean isPaused;
    /**
     * Written on the main thread in onDestroy and read in the progress thread's loop, so volatile
     * makes the stop visible there.
     */
    private volatile boolean isFinished;
    private ProgressThread progressThread;
    private Context context;
    public enum State
    {
        STOP, PLAY, PAUSE, PREPAREING, PREPARED
    }
    /**
     * The same binder is returned to every client that binds.
     */
    public final MyBinder mBinder = new MyBinder();
    public class MyBinder extends Binder
    {
        public AudioPlayBackService1 getService()
        {
            return AudioPlayBackService1.this;
        }
    }

    class MusicIntentReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String intentAction = intent.getAction();
            // This broadcast is sent when audio output is about to switch to the speaker, for
            // example when headphones are unplugged, so playback is paused instead.
            if (intentAction.equalsIgnoreCase(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            {
                pause();
            }
        }
    }
    @Override
    public void onCreate()
    {
        super.onCreate();
        context = getApplicationContext();
        initMediaPlayer();
        receiver = new MusicIntentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(receiver, filter);
    }

    /**
     * Releases any existing player before creating a new one, so a second call drops the current
     * playback. Both callbacks read the listener field, so setListener must have been called
     * before preparing or buffering begins.
     */
    public void initMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A partial wake lock keeps the CPU running during playback with the screen off; it needs
        // the WAKE_LOCK permission.
        mPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK); //后台播放
        mPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The duration is reported before playback starts so the client can size its
                // progress display first.
                listener.getDuration(mp.getDuration());
                mp.start();
                // A single progress thread is shared across prepares; it is started only when
                // none is running.
                if (progressThread == null || !progressThread.isAlive()) {
                    progressThread = new ProgressThread();
                    progressThread.start();
                }
            }
        });

        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferProgress(percent);
            }
        });
    }

    /**
     * Maps a 0 to 100 percentage to milliseconds: with a total of 200000 ms, progress 25 seeks to
     * 200000 * 0.25 = 50000 ms. Dividing by 100.0 keeps the fraction, since 25 / 100 in integers
     * would give 0.
     */
    public void seekTo(int progress){
        int total = mPlayer.getDuration();
        mPlayer.seekTo((int) (total*(progress/100.0)));
    }

    public int getCurrentDuration(){
        if(mPlayer != null){
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying(){
        if(mPlayer == null){
            return false;
        }else {
            return mPlayer.isPlaying();
        }
    }


    /**
     * A paused player resumes where it stopped; otherwise a new player is built and playback
     * restarts from the beginning. prepareAsync returns at once, and onPrepared starts playback
     * later.
     */
    public void play( ) {
        if (isPaused) {
            mPlayer.start();
            isPaused = false;
        } else {
            try {
                initMediaPlayer();
                Uri uri = Uri.parse("android.resource://com.drarorel.android.nlc/raw/half");
                mPlayer.setDataSource(context, uri);
                mPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Acts only while the player is actually playing, so a second call, or a call before preparing
     * finishes, does nothing and sends no PAUSE state.
     */
    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            listener.getCurrentState(State.PAUSE);
            isPaused = true;
        }
    }


    public void setListener(IPlayerListener listener) {
        this.listener = listener;
    }

    public interface IPlayerListener{
        void getDuration(int duration);
        void getCurrentPosition(int position);
        void onBufferProgress(int percent);
        void getCurrentState(State state);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public void onDestroy()
    {
        // isFinished is set before release so the progress thread stops reading the player.
        isFinished = true;
        // Setting the field to null afterwards makes getCurrentDuration return 0 and isPlaying
        // return false.
        mPlayer.release();
        mPlayer=null;
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    class ProgressThread extends Thread {
        @Override
        public void run() {
            while (!isFinished) {
                if(!isPaused){
                    try {
                        // A local copy keeps the null check and the position read on the same
                        // reference if onDestroy clears the field in between.
                        MediaPlayer player = mPlayer;
                        if (player != null) {
                            listener.getCurrentPosition(player.getCurrentPosition());
                        }
                        // Sets the one-second interval between position reports.
                        sleep(1000);
                        LogSuperUtil.i("sleep", "audio_service");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
}
