/*
 * Plays one audio source at a time through a MediaPlayer and reports to a single IPlayerListener,
 * which clients set after binding through MyBinder. play prepares a new source asynchronously;
 * once prepared, playback starts along with a polling thread that reports the position every
 * second until onDestroy sets isFinished. A registered receiver pauses playback when output
 * becomes noisy, as when headphones are unplugged. setListener has to be called before play,
 * because the player callbacks call the listener directly.
 */
package com.drarorel.android.nlc.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

public class AudioPlayBackService extends Service {
    private Context context;
    private MediaPlayer mPlayer;
    private boolean isPaused;
    private boolean isFinished;
    private ProgressThread progressThread;
    public final MyBinder mBinder = new MyBinder();
    private MusicIntentReceiver receiver;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        initMediaPlayer();
        //注册耳机拔出广播
        receiver = new MusicIntentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(receiver, filter);
    }

    /**
     * Each new source gets a fresh player; any previous one is released first, and play calls this
     * on every non-resume start.
     */
    public void initMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        mPlayer.reset();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The partial wake lock keeps the CPU running during playback with the screen off; this
        // requires the WAKE_LOCK permission.
        mPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        //准备监听器
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.getDuration(mp.getDuration());
                mp.start();
                // A single polling thread is shared across prepares; it is started only when none
                // is running.
                if (progressThread == null || !progressThread.isAlive()) {
                    progressThread = new ProgressThread();
                    progressThread.start();
                }
            }
        });
        //缓存监听器
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferProgress(percent);
            }
        });
    }

    /**
     * Takes a percentage of the track, not milliseconds: with a duration of 200000 ms, 25 seeks to
     * 50000 ms.
     */
    public void seekTo(int currentPosition) {
        int duration = mPlayer.getDuration();
        double dProgress = (currentPosition / 100.0);
        mPlayer.seekTo((int) (duration * dProgress));
    }

    public int getCurrentDuration() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;
        }
        return mPlayer.isPlaying();
    }

    /**
     * While paused, the existing player resumes and path is ignored. Otherwise a new player is
     * built; a null or empty path leaves it idle, and setDataSource errors are only printed.
     */
    public void play(String path) {
        if (isPaused) {
            mPlayer.start();
            isPaused = false;
            return;
        }
        try {
            initMediaPlayer();
            if (path == null || path.equals("")) {
                return;
            }
            Uri uri = Uri.parse(path);
            mPlayer.setDataSource(context, uri);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while playing; isPaused also stops ProgressThread's reports until play resumes.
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

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Locks the same monitor as ProgressThread, so the thread never reads a position from a
        // released or null player.
        synchronized (this) {
            isFinished = true;
            mPlayer.release();
            mPlayer = null;
        }
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    public class MyBinder extends Binder {
        public AudioPlayBackService getService() {
            return AudioPlayBackService.this;
        }
    }

    class ProgressThread extends Thread {
        @Override
        public void run() {
            // Reads the position under the lock but calls the listener outside it, then sleeps one
            // second; it exits once isFinished is set or the player is gone.
            while (!isFinished) {
                try {
                    if (!isPaused) {
                        int position;
                        synchronized (AudioPlayBackService.this) {
                            if (isFinished || mPlayer == null) {
                                break;
                            }
                            position = mPlayer.getCurrentPosition();
                        }
                        listener.getCurrentPosition(position);
                    }
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private IPlayerListener listener;

    public interface IPlayerListener {
        // 获取当前状态
        void getCurrentState(State state);

        // 获取当前时长
        void getCurrentPosition(int position);

        // 获取总时长
        void getDuration(int duration);

        //更新缓存
        void onBufferProgress(int percent);
    }

    // 播放状态
    public enum State {
        STOP, PLAY, PAUSE, PREPAREING, PREPARED;
    }

    class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared case-insensitively; the only action registered is
            // ACTION_AUDIO_BECOMING_NOISY.
            if (intent.getAction().equalsIgnoreCase(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                pause();
            }
        }
    }
}
