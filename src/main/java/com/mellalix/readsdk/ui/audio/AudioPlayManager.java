/*
 * Process-wide singleton that turns UI requests into Intents for PlayService and turns the
 * service's playback callbacks into main-thread notifications. Each command method builds an
 * Intent with a PlayService factory method and starts the service with it. Each callOn method only
 * posts a message to a main-looper Handler. That handler copies PlayService.playingInfo into the
 * static current-info field, updates the play bar through PlayBarUtil, and passes the event to
 * every registered OnPlayListener. The listener list is locked on its own monitor, so registering
 * and dispatching from different threads do not interleave.
 */
package com.mellalix.readsdk.ui.audio;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.ui.audio.interfaces.OnPlayListener;
import com.mellalix.readsdk.ui.audio.service.PlayService;
import com.mellalix.readsdk.ui.reader.activity.AudioPlayActivity;
import com.mellalix.readsdk.utils.PlayBarUtil;

import java.util.LinkedList;

/**
 * 播放管理器
 */

public class AudioPlayManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile AudioPlayManager mInstance;

    /**
     * Holds the application context taken in getInstance, so the singleton does not keep an
     * Activity alive.
     */
    private Context mContext;

    /**
     * Static and refreshed from PlayService.playingInfo at the start of every handled message;
     * null until the first message arrives.
     */
    private static PlayingInfo mCurrPlayingInfo;
    private LinkedList<OnPlayListener> mListener = new LinkedList<OnPlayListener>();
    /**
     * Activity class exposed through the getter and setter below; defaults to AudioPlayActivity.
     */
    private Class notificationClass = AudioPlayActivity.class;

    private AudioPlayManager(Context context) {
        mContext = context;
    }

    /**
     * The context argument is only used on the first call; later calls ignore it and return the
     * existing instance.
     */
    public static AudioPlayManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AudioPlayManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioPlayManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Clearing the reference makes the next getInstance build a fresh manager with an empty
     * listener list; the static current-info field is not cleared.
     */
    public synchronized void onDestroy() {
        mInstance = null;
    }

    /***********************************************************************************************
     * 播放控制
     **********************************************************************************************/
    /**
     * 发起--设置所播放的书
     */
    public void sendSetBookCommand(ResourceInfoEty resourceInfoEty) {
        Intent intent = PlayService.getSetBookAction(mContext, resourceInfoEty);
        mContext.startService(intent);
    }

    /**
     * 发起--设置所播放的章节
     */
    public void sendSetChapterCommand(long bookId, long chapterId) {
        Intent intent = PlayService.getSetChapterAction(mContext, bookId, chapterId);
        mContext.startService(intent);
    }

    /**
     * 发送播放请求
     */
    public void sendPlayCommand() {
        // On Android 8 and later, a service started while the app is in the background must go
        // through startForegroundService, and the service then has to call startForeground
        // promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(PlayService.getPlayAction(mContext));
        } else {
            mContext.startService(PlayService.getPlayAction(mContext));
        }
    }

    /**
     * 发送暂停请求
     */
    public void sendPauseCommand() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(PlayService.getPauseAction(mContext));
        } else {
            mContext.startService(PlayService.getPauseAction(mContext));
        }
    }

    /**
     * 发送播放/暂停
     */
    public void sendPlayPauseCommand() {
        // Unlike play and pause, this command and the ones below use plain startService on every
        // Android version.
        mContext.startService(PlayService.getPlayPauseAction(mContext));
    }

    /**
     * 发送下一章请求
     */
    public void sendNextCommand() {
        mContext.startService(PlayService.getNextAction(mContext));
    }

    /**
     * 发送前一章请求
     */
    public void sendPrevCommand() {
        mContext.startService(PlayService.getPrevAction(mContext));
    }

    /**
     * 拖动到指定位置
     */
    public void sendSeekCommand(int position) {
        mContext.startService(PlayService.getSeekAction(mContext, position));
    }

    /**
     * 停止播放
     */
    public void sendStopCommand() {
        mContext.startService(PlayService.getStopAction(mContext));
    }

    /**
     * 添加阅读记录
     */
    public void sendAddRecordCommand() {
        mContext.startService(PlayService.getAddRecordAction(mContext));
    }

    /**
     * 私有方法，播放状态变化时若当前未在播放则添加记录
     */
    private void sendAddRecored() {
        // Starts the record action only when info exists and is not playing. In practice this
        // happens after a state change into pause or stop.
        if (mCurrPlayingInfo != null && !mCurrPlayingInfo.isPlaying()) {
            mContext.startService(PlayService.getAddRecordAction(mContext));
        }
    }

    /***********************************************************************************************
     * 播放反馈
     **********************************************************************************************/

    /**
     * 获取当前播放信息
     */
    public PlayingInfo getCurrPlayingInfo() {
        return mCurrPlayingInfo;
    }


    public Class getNotificationClass() {
        return notificationClass;
    }

    public void setNotificationClass(Class notificationClass) {
        this.notificationClass = notificationClass;
    }

    /**
     * Null and already registered listeners are ignored; the LinkedList keeps registration order,
     * which is also dispatch order.
     */
    public void addListener(OnPlayListener listener) {
        synchronized (mListener) {
            if (listener != null && !mListener.contains(listener)) {
                mListener.add(listener);
            }
        }
    }

    public void removeListener(OnPlayListener listener) {
        synchronized (mListener) {
            mListener.remove(listener);
        }
    }

    /***********************************************************************************************
     * 播放反馈封装，适用Handler发送到主线程中执行
     **********************************************************************************************/

    private final int MSG_LOADING = 1000;
    /**
     * Message codes are only read by mCallHandler below; they just need to be distinct.
     */
    private final int MSG_PLAY_STAT = 1001;
    private final int MSG_BUFFERING = 1002;
    private final int MSG_PROGRESS = 1003;
    private final int MSG_CHAPTER_CHANGED = 1004;
    private final int MSG_FINISH = 1005;
    private final int MSG_ERROR = 1006;
    private final int MSG_RES_CHANGE = 1007;

    /**
     * Safe to call from the service or player threads, because every callOn method only enqueues a
     * message for the main thread.
     */
    public void callOnResChange() {
        mCallHandler.sendEmptyMessage(MSG_RES_CHANGE);
    }

    public void callOnLoading() {
        mCallHandler.sendEmptyMessage(MSG_LOADING);
    }

    public void callOnPlayStateChanged(PlayingInfo info) {
        // The info is stored in msg.obj, but the handler reads PlayService.playingInfo instead of
        // msg.obj.
        mCallHandler.obtainMessage(MSG_PLAY_STAT, 0, 0, info).sendToTarget();
    }

    public void callOnBuffing(PlayingInfo info) {
        mCallHandler.obtainMessage(MSG_BUFFERING, 0, 0, info).sendToTarget();
    }

    public void callOnProgress(PlayingInfo info) {
        mCallHandler.obtainMessage(MSG_PROGRESS, 0, 0, info).sendToTarget();
    }

    public void callOnChapterChanged(PlayingInfo info) {
        mCallHandler.obtainMessage(MSG_CHAPTER_CHANGED, 0, 0, info).sendToTarget();
    }

    public void callOnFinish(PlayingInfo info) {
        mCallHandler.obtainMessage(MSG_FINISH, 0, 0, info).sendToTarget();
    }

    public void callOnError(PlayingInfo info) {
        mCallHandler.obtainMessage(MSG_ERROR, 0, 0, info).sendToTarget();
    }


    /**
     * 放到主线程中
     */
    private Handler mCallHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Copies the service's current info before each dispatch, so listeners and
            // sendAddRecored see the latest state.
            mCurrPlayingInfo = PlayService.playingInfo;
            // With no info or no chapter entity, the message is dropped: no play bar update and no
            // listener callbacks.
            if (mCurrPlayingInfo == null || mCurrPlayingInfo.getResChaptersEty() == null) {
                return;
            }
            String coverUrl = mCurrPlayingInfo.getResChaptersEty().getCoverUrl();
            switch (msg.what) {
                case MSG_RES_CHANGE:
                    // A resource change only updates the play bar; no listener is notified.
                    PlayBarUtil.sendPlayBarEvent(2, coverUrl, true);
                    break;
                case MSG_LOADING:
                    PlayBarUtil.sendPlayBarEvent(1, coverUrl, true);
                    // Dispatch holds the list lock. A listener that adds or removes listeners
                    // inside its callback would change the list mid-iteration, and the iterator
                    // would throw ConcurrentModificationException.
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onLoading(mCurrPlayingInfo);
                        }
                    }
                    break;
                case MSG_PLAY_STAT:
                    // Runs before the listeners are called, using the info copied just above; for
                    // example, a change to paused starts the add-record action first.
                    sendAddRecored();
                    PlayBarUtil.sendPlayBarEvent(1, coverUrl, mCurrPlayingInfo.isPlaying());
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onPlayStateChanged(mCurrPlayingInfo);
                        }
                    }
                    break;
                case MSG_BUFFERING:
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onBuffering(mCurrPlayingInfo);
                        }
                    }
                    break;

                case MSG_PROGRESS:
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onProgress(mCurrPlayingInfo);
                        }
                    }
                    break;

                case MSG_CHAPTER_CHANGED:
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onChapterChanged(mCurrPlayingInfo);
                        }
                    }
                    break;

                case MSG_FINISH:
                    // Finish forces the play bar into its non-playing state; onFinish receives no
                    // info.
                    PlayBarUtil.sendPlayBarEvent(1, coverUrl, false);
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onFinish();
                        }
                    }
                    break;

                case MSG_ERROR:
                    // Error handling also shows the bar as not playing, but unlike finish it
                    // passes the current info to listeners.
                    PlayBarUtil.sendPlayBarEvent(1, coverUrl, false);
                    synchronized (mListener) {
                        for (OnPlayListener l : mListener) {
                            l.onError(mCurrPlayingInfo);
                        }
                    }
                    break;
            }
        }
    };


}
