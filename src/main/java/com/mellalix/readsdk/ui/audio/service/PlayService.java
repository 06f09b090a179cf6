/*
 * Plays the chapters of one audio resource as a started Android service; onStartCommand dispatches
 * on the action string of intents built by the static factory methods. Selecting a chapter loads
 * the resource's chapter list, either from the local ResChaptersBean row or from two chained
 * network queries. The list is kept in the parallel lists chapterIds, chapterNames and isFrees,
 * with curIndex as the shared position that next, previous and completion move. play(long) picks a
 * downloaded file or a streaming url, and playWebOrDB resets the MediaPlayer and prepares it
 * asynchronously; the prepared listener then starts playback and the one-second progress loop.
 * State reaches the UI through the static playingInfo, AudioPlayManager callbacks and the
 * notification; playingInfo exists only between onCreate and onDestroy.
 */
package com.mellalix.readsdk.ui.audio.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.dao.ResChaptersDao;
import com.mellalix.readsdk.dao.bean.DownLoadPDFColumn;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.dao.bean.ReadRecordBean;
import com.mellalix.readsdk.dao.bean.ResChaptersBean;
import com.mellalix.readsdk.ety.ChapterDetailEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.http.callback.ResultCode;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.audio.AudioPlayManager;
import com.mellalix.readsdk.ui.audio.bean.ErrorMessage;
import com.mellalix.readsdk.ui.audio.bean.PlayingInfo;
import com.mellalix.readsdk.ui.audio.notify.PlayNotifyManager;
import com.mellalix.readsdk.ui.audio.receiver.HeadSetReceiver;
import com.mellalix.readsdk.ui.audio.receiver.LockScreenReceiver;
import com.mellalix.readsdk.ui.audio.receiver.MediaButtonReceiver;
import com.mellalix.readsdk.utils.BroadcastUtil;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.NetworkUtil;
import com.mellalix.readsdk.utils.PlayBarUtil;
import com.mellalix.readsdk.utils.SPUtil;
import com.mellalix.readsdk.widget.log.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放服务
 */
public class PlayService extends Service {

    /**
     * Prefix for every action string, so each action is namespaced by this class's full name.
     */
    private static final String PACKAGE = "com.mellalix.readsdk.ui.audio.service.PlayService.";

    private static final String ACTION_SET_BOOK     = PACKAGE + "SET_BOOK";
    private static final String ACTION_SET_CHAPTER  = PACKAGE + "ACTION_SET_CHAPTER";
    private static final String ACTION_PLAY         = PACKAGE + "PLAY";
    private static final String ACTION_PAUSE        = PACKAGE + "PAUSE";
    private static final String ACTION_PLAY_PAUSE   = PACKAGE + "PLAY_PAUSE";
    private static final String ACTION_NEXT         = PACKAGE + "NEXT";
    private static final String ACTION_PREV         = PACKAGE + "PREV";
    private static final String ACTION_SEEK         = PACKAGE + "SEEK";
    private static final String ACTION_STOP         = PACKAGE + "STOP";
    private static final String ACTION_ADD_RECORD   = PACKAGE + "ADD_RECORD";

    /**
     * Extra key whose presence turns ACTION_PAUSE into a full close; closeAction sets it for the
     * notification's close button.
     */
    private static final String INTENT_KEY = "notification";
    /**
     * Period in milliseconds of the progress loop, so listeners receive a position update about
     * once a second while audio plays.
     */
    private static final int UPDATE_TIME = 1000;

    /**
     * Static so other classes can read the current playback state; it is null before onCreate and
     * after onDestroy, which is why most call... methods return early on null.
     */
    public static PlayingInfo playingInfo = null;

    private MediaPlayer mMediaPlayer;

    private PlayNotifyManager mNotificationManager;
    private HeadSetReceiver mHeadSetReceiver;
    private LockScreenReceiver mLockScreenReceiver;
    private ComponentName mMediaButtonReceiver;

    private AudioPlayManager mAudioPlayManager;
    private AudioManager mAudioManager;
    /**
     * Set only when a focus loss paused audio that was playing, so regaining focus resumes only
     * what this service paused itself, never audio the user paused.
     */
    private boolean mPausedByTransientLossOfFocus;

    /**
     * False only after playWebOrDB set a network source while offline without calling
     * prepareAsync; true once preparation has been requested. The focus listener and playWebOrDB
     * read it to prepare the pending source instead of calling start on an unprepared player.
     */
    private boolean isPrepared = true;//是否已调用prepare

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the managers and the player, so that callbacks fired during setup find a
        // non-null playingInfo.
        playingInfo = new PlayingInfo();
        initManager(true);
        createMediaPlay();
        registerReceiver(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the stopped state before playingInfo is cleared at the end, because
        // callPlayStateChanged does nothing once it is null.
        callPlayStateChanged(false);
        // The progress runnable reposts itself, so it must be removed here or it would keep
        // running after the service is gone.
        mUpdateTimeHandler.removeCallbacks(mUpdateTimeRunnable);
        registerReceiver(false);
        initManager(false);
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            LogUtil.d("应用播放服务被杀死，正在重启");
        }
        playingInfo = null;
    }

    /**
     * true creates the audio, notification and play managers; false cancels notifications and
     * destroys the play manager, so it must only follow a call with true.
     */
    private void initManager(boolean is){
        if (is){
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mNotificationManager = new PlayNotifyManager(this);
            mAudioPlayManager = AudioPlayManager.getInstance(this);
        }else{
            mNotificationManager.cancelAll();
            mAudioPlayManager.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system passes on a sticky restart, only cancels the notification
        // and passes the incoming flags to the superclass; any non-null intent is marked handled
        // so START_STICKY is requested.
        boolean isValid = false;
        if (intent == null) {
            PlayNotifyManager.cancel();
        } else {
            String action = intent.getAction();
            if(ACTION_SET_CHAPTER.equals(action)){//设置当前章节信息
                long chapterId = intent.getLongExtra("chapterId", -1);
                long resId = intent.getLongExtra("resId", -1);
                // A different resource reloads the whole chapter list; the same resource with a
                // different chapter only looks up its index in the loaded lists; the same resource
                // and chapter does nothing, so repeating a selection does not restart playback.
                if (playingInfo.getResId() != resId) {//资源不一样，重新准备数据
                    playingInfo.setResId(resId);
                    playingInfo.setChapterId(chapterId);
                    readyResInfo();
                } else {
                    if (playingInfo.getChapterId() != chapterId) {//资源一样，章节不一样，准备数据
                        playingInfo.setChapterId(chapterId);
                        readyChapterInfo();
                    }
                }
            }else if (ACTION_PLAY.equals(action)) {//播放
                play();
                LogUtil.d("音乐启动播放,播放对象为： " + mMediaPlayer.hashCode());
            }else if(ACTION_PAUSE.equals(action)){//暂停
                // Only the intent from closeAction carries INTENT_KEY; it removes the notification
                // and closes, while a plain pause keeps the notification showing.
                if (intent.hasExtra(INTENT_KEY)) {//通知栏X按钮
                    PlayNotifyManager.cancel();
                    close();
                    LogUtil.d("音乐停止播放,播放对象为： " + mMediaPlayer.hashCode());
                } else {
                    pause();
                    LogUtil.d("音乐暂停,播放对象为： " + mMediaPlayer.hashCode());
                }
            }else if(ACTION_PLAY_PAUSE.equals(action)){//播放/暂停
                playOrPause();
            }else if(ACTION_NEXT.equals(action)){//下一章
                if (playingInfo != null) {
                    // An empty list, as before any chapter list has loaded, ignores the command
                    // silently. Example: with 5 chapters, curIndex 4 shows the last-chapter toast,
                    // while curIndex 2 moves to 3 and plays it.
                    if (chapterIds.size() > 0) {
                        if (curIndex < chapterIds.size() - 1) {
                            clearProgress();
                            // The pre-increment moves curIndex before the lists are read, so id,
                            // name and free flag all come from the same new index.
                            playingInfo.setChapterId(chapterIds.get(++curIndex));
                            playingInfo.setChapterName(chapterNames.get(curIndex));
                            playingInfo.setIsFree(isFrees.get(curIndex));
                            play();//下一章
                        }else {
                            Toast.makeText(PlayService.this, "已经是最后一章", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }else if(ACTION_PREV.equals(action)){//上一章
                if (playingInfo != null) {
                    if (chapterIds.size() > 0) {
                        // Mirrors the next branch: curIndex 0 shows the first-chapter toast, and
                        // curIndex 3 moves to 2 and plays it.
                        if (curIndex > 0) {
                            clearProgress();
                            playingInfo.setChapterId(chapterIds.get(--curIndex));
                            playingInfo.setChapterName(chapterNames.get(curIndex));
                            playingInfo.setIsFree(isFrees.get(curIndex));
                            play();//上一章
                        } else {
                            Toast.makeText(PlayService.this, "已经是第一章", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }else if(ACTION_SEEK.equals(action)){//定位
                // A missing extra gives 0, which seek treats as a target position of 0.
                seek(intent.getIntExtra("seek", 0));
            }else if(ACTION_STOP.equals(action)){//停止服务
                PlayNotifyManager.cancel();
                close();
            }else if(ACTION_ADD_RECORD.equals(action)){//添加阅读记录
                addRecord();
            }
            isValid = true;
        }

        return super.onStartCommand(intent, isValid?START_STICKY:flags, startId);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 音频有关的数据等均从后台获取
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private static Intent getAction(Context context, String action) {
        // Builds an explicit intent aimed at this service, so the action string only selects the
        // branch in onStartCommand.
        Intent intent = new Intent(action);
        intent.setClass(context, PlayService.class);
        return intent;
    }

    public static Intent getSetBookAction(Context context, ResourceInfoEty info) {
        Intent intent = getAction(context, ACTION_SET_BOOK);
        intent.putExtra("resInfo", info);
        return intent;
    }

    public static Intent getSetChapterAction(Context context, long resId, long chapterId) {
        Intent intent = getAction(context, ACTION_SET_CHAPTER);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("resId", resId);
        return intent;
    }

    public static Intent getPlayAction(Context context) {
        return getAction(context, ACTION_PLAY);
    }

    public static Intent getPauseAction(Context context) {
        return getAction(context, ACTION_PAUSE);
    }

    public static Intent getPlayPauseAction(Context context) {
        return getAction(context, ACTION_PLAY_PAUSE);
    }

    public static Intent getNextAction(Context context) {
        return getAction(context, ACTION_NEXT);
    }

    public static Intent getPrevAction(Context context) {
        return getAction(context, ACTION_PREV);
    }

    public static Intent getSeekAction(Context context, int percent) {
        Intent intent = getAction(context, ACTION_SEEK);
        intent.putExtra("seek", percent);
        return intent;
    }

    public static Intent getStopAction(Context context) {
        return getAction(context, ACTION_STOP);
    }

    /**
     * 通知栏关闭按钮
     */
    public static Intent closeAction(Context context) {
        // Same action as getPauseAction, but the INTENT_KEY extra makes onStartCommand cancel the
        // notification and close instead of just pausing.
        Intent intent = new Intent(ACTION_PAUSE);
        intent.putExtra(INTENT_KEY, true);
        intent.setClass(context, PlayService.class);
        return intent;
    }

    public static Intent getAddRecordAction(Context context) {
        return getAction(context, ACTION_ADD_RECORD);
    }

    /**
     * Progress is zeroed before loading, so listeners show 0 while the new resource's chapters are
     * fetched.
     */
    private void readyResInfo() {
        clearProgress();
        getResInfo();
    }

    private void readyChapterInfo() {
        clearProgress();
        getChapterInfo();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 播放控制、View 绑定控制部分
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 初始化播放器
     */
    private void createMediaPlay() {
        // Releases any earlier player so only one native player instance is held.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The partial wake lock keeps the CPU running while audio plays with the screen off.
        mMediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> callBuffing(percent));
        // Playback starts automatically once asynchronous preparation finishes; the progress loop
        // is scheduled here because position and duration are only valid after preparation.
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
            callPlayStateChanged(mp.isPlaying());
        });
        // A completed seek restarts playback and the progress loop, so seeking while paused also
        // resumes playing.
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            mp.start();
            mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
            callPlayStateChanged(mp.isPlaying());
        });
        // At the end of a chapter the next chapter in the list plays; after the last chapter the
        // player pauses, the notification is removed and listeners are told playback finished.
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (curIndex < chapterIds.size() - 1) {
                playingInfo.setChapterId(chapterIds.get(++curIndex));
                playingInfo.setChapterName(chapterNames.get(curIndex));
                play();
            } else {
                pause();
                PlayNotifyManager.cancel();
                callFinish();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; the network check separates an offline failure from a player
        // failure.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            pause();
            if (!NetworkUtil.isNetworkAvailable(PlayService.this)) {//网络异常
                callError(ErrorMessage.NET_ERROR);
            }else{
                callError(ErrorMessage.PLAYER_ERROR);
            }
            return true;
        });
    }

    /**
     * 播放，默认播放当前索引(页码)的歌
     */
    private void play() {
        // Plays whatever chapter id playingInfo currently holds, which the caller must have set
        // first.
        play(playingInfo.getChapterId());
    }

    /**
     * 播放/暂停
     */
    private void playOrPause() {
        // Toggles on the player's own state and reports the new state to listeners and the
        // notification.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            callPlayStateChanged(false);
            LogUtil.d("音乐暂停，播放进度："+mMediaPlayer.getCurrentPosition());
        }else{
            mMediaPlayer.start();
            callPlayStateChanged(true);
            LogUtil.d("恢复播放 时当前播放器对象： "+mMediaPlayer.hashCode());
        }
    }

    /**
     * 暂停播放
     */
    private void pause() {
        // Always reports false, even when the player was not playing, so the UI leaves a loading
        // or playing state either way.
        if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        callPlayStateChanged(false);
    }

    /**
     * 应用停止服务
     */
    private void close() {
        // Only pauses and reports through callClose, which also uploads a reading record; the
        // player is not released and the service keeps running.
        if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        callClose();
    }

    /**
     * 定位到指定位置播放，超出缓冲范围时限制在已缓冲部分内
     *
     * @param position 播放位置(毫秒)
     */
    private void seek(int position) {
        if (playingInfo == null) return;
        // Example for the clamping below: duration 200000 ms gives a unit of 2000 ms per buffered
        // percent; with 50% buffered the limit is 100000, so a target of 150000 becomes (50 - 3) *
        // 2000 = 94000, and with 2% buffered it becomes 0.
        int curPosition = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        // The value is a position in milliseconds; a seek to the current position is skipped.
        if (curPosition == position) return;//不操作
        int seek = duration / 100;
        if (position > playingInfo.getBufferPercent() * seek) {//超出缓冲范围
            if (playingInfo.getBufferPercent() < 100) {//缓冲范围没有超过100
                position = (playingInfo.getBufferPercent() > 3 ? (playingInfo.getBufferPercent() - 3) : 0) * seek;
            } else {
                // Fully buffered (100, or 105 for local files) but past the limit: a non-final
                // chapter seeks to 999/1000 of its length, e.g. (200000 / 1000) * 999 = 199800,
                // while the last chapter seeks to its full duration.
                if (curIndex < chapterIds.size() - 1) {
                    position = (duration / 1000) * 999;//试听结束
                } else {
                    position = duration;//播放结束
                }
            }
        }
        mMediaPlayer.seekTo(position);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 注册与反注册接收器
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 注册广播接收器
     */
    private void registerReceiver(boolean is) {
        // true registers media buttons, screen-off, audio focus and headset listeners; false
        // undoes all four, so the calls must be paired or unregistering throws for the receivers
        // never registered.
        if(is){//注册
            // 外部按键控制
            registerMediaButton();

            // 锁屏广播监听
            registerLockScreen();

            // 注册音频焦点监听
            registerAudioFocusChange();

            // 注册耳机广播监听
            registerHeadSet();
        }else {
            unregisterMediaButton();
            unregisterLockScreen();
            unregisterAudioFocusChange();
            unregisterHeadSet();
        }
    }

    /**
     * 注册硬件按钮监听
     */
    private void registerMediaButton() {
        // The component and MediaButtonReceiver.init are set up once per service instance; later
        // calls only re-register the same component.
        if (mMediaButtonReceiver == null) {
            MediaButtonReceiver.init(this);
            mMediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
        }
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
    }

    /**
     * 取消注册硬件按钮监听
     */
    private void unregisterMediaButton() {
        // Skipped when registration never happened, since the component is created only in
        // registerMediaButton.
        if (mMediaButtonReceiver != null) {
            mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
            MediaButtonReceiver.unInit();
        }
    }

    /**
     * 注册锁屏相关广播
     */
    private void registerLockScreen() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.setPriority(10999);
        mLockScreenReceiver = new LockScreenReceiver();
        registerReceiver(mLockScreenReceiver, filter);
    }

    /**
     * 取消注册 “锁屏广播监听”
     */
    private void unregisterLockScreen() {
        unregisterReceiver(mLockScreenReceiver);
    }

    /**
     * 注册耳机监听器
     */
    private void registerHeadSet() {
        mHeadSetReceiver = new HeadSetReceiver();
        // ACTION_AUDIO_BECOMING_NOISY is sent when output is about to switch to the speaker, such
        // as when headphones are unplugged.
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mHeadSetReceiver, filter);
    }

    /**
     * 取消注册 “耳机监听器”
     */
    private void unregisterHeadSet() {
        unregisterReceiver(mHeadSetReceiver);
    }

    /**
     * 注册 “音频焦点改变” 监听
     */
    private void registerAudioFocusChange() {
        // Focus is requested once when the service starts, not for each chapter; the listener
        // below handles every later loss and gain.
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 取消注册 “音频焦点改变” 监听
     */
    private void unregisterAudioFocusChange() {
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    /**
     * 音频焦点改变的监听
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // A can-duck loss is handled like a gain, so volume is never lowered; every other
            // change, permanent or transient loss, pauses playing audio.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // 重新获得焦点
                // 恢复播放
                if (mPausedByTransientLossOfFocus) {
                    if(!mMediaPlayer.isPlaying()){
                        // A prepared source resumes in place; an offline-unprepared source is
                        // prepared through playWebOrDB, where the chapter id matches the stale check.
                        if (isPrepared) {
                            mMediaPlayer.start();
                            callPlayStateChanged(mMediaPlayer.isPlaying());
                        } else {
                            playWebOrDB(playingInfo.getChapterId());
                        }
                    }
                    mPausedByTransientLossOfFocus = false;
                }
            } else {
                // The flag is set only when audio was actually playing, so a later gain never
                // starts playback the user did not have running.
                if (mMediaPlayer.isPlaying()) {
                    //失去焦点，暂停播放
                    mPausedByTransientLossOfFocus = true;
                    pause();
                }
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Runnable、Handler
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private Handler mUpdateTimeHandler = new Handler();
    /**
     * Reposts itself every UPDATE_TIME whether or not audio plays, and reports progress only while
     * playing; the loop stops only through removeCallbacks in clearProgress or onDestroy.
     */
    private Runnable mUpdateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                int pro = mMediaPlayer.getCurrentPosition();
                int dur = mMediaPlayer.getDuration();
                // Clamps the reported position, e.g. position 200100 with duration 200000 is
                // reported as 200000.
                if (pro > dur) {//进度不超过总时长
                    pro = dur;
                }
                callProgress(pro, dur);
            }
            mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
        }
    };

    /**
     * Stops the loop and reports 0 for position and duration so listeners show an empty bar when
     * the chapter or resource changes.
     */
    private void clearProgress() {
        mUpdateTimeHandler.removeCallbacks(mUpdateTimeRunnable);
        callProgress(0, 0);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // view 界面反馈以及数据
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 加载中
     */
    private void callLoading() {
        mAudioPlayManager.callOnLoading();
    }

    /**
     * 播放器播放状态改变
     *
     * @param playing 当前播放状态
     */
    private void callPlayStateChanged(boolean playing) {
        // Stores the state before updating the notification and listeners, since both read it from
        // playingInfo.
        if (playingInfo == null) return;
        playingInfo.setPlaying(playing);
        updateNotification();
        mAudioPlayManager.callOnPlayStateChanged(playingInfo);
    }

    private void callClose() {
        // Acts only once a resource's chapter data is loaded, since the play-bar event needs its
        // cover url; it also saves the reading record.
        if (playingInfo != null && playingInfo.getResChaptersEty() != null) {
            playingInfo.setPlaying(false);
            mAudioPlayManager.callOnPlayStateChanged(playingInfo);
            //播放器退出，发送事件
            PlayBarUtil.sendPlayBarEvent(1, playingInfo.getResChaptersEty().getCoverUrl(), false);
            addRecord();
        }

    }

    /**
     * Uploads only when the network is available; the outcome is then stored locally with status 1
     * for success or 2 for failure, and offline nothing is stored.
     */
    public void addRecord() {
        if (checkNetWork(getBaseContext())) {
            ResourceAction.addReadRecord(getBaseContext(), 1, playingInfo.getResId(), playingInfo.getChapterId(), playingInfo.getChapterName()
                    , 2, playingInfo.getProgress(), playingInfo.getDuration(), new TextCallback() {
                        @Override
                        protected void onSuccess(String result) {
                            Log.d("addRecord", "success");
                            addRecord2DB(1);// 上传成功
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            Log.d("addRecord", "fail");
                            addRecord2DB(2);// 上传失败
                        }
                    });
        }
    }

    private void addRecord2DB(int status) {
        // Keeps one record per resource: an existing row is updated with chapter, status, position
        // (stored as page number) and time, and otherwise a new row is created with site and user
        // ids.
        ReadRecordBean ety = ReadRecordDao.qryPageRecord(playingInfo.getResId());
        if (ety == null) {
            ety = new ReadRecordBean(SPUtil.getSiteId(),SPUtil.getUserId(), playingInfo.getResId(), playingInfo.getChapterId(), playingInfo.getProgress(),
                    playingInfo.getDuration(), System.currentTimeMillis(), status);
            ety.save();
        } else {
            ety.setChapterId(playingInfo.getChapterId());
            ety.setStatus(status);
            ety.setPageNum(playingInfo.getProgress());
            ety.setModifyTime(System.currentTimeMillis());
            ReadRecordDao.updatePage(ety);
        }
    }

    private void callResChange() {
        mAudioPlayManager.callOnResChange();
    }

    /**
     * MediaPlayer reports 0 to 100; local files are given 105 in playWebOrDB so seek treats them
     * as fully buffered.
     */
    private void callBuffing(int percent) {
        if (playingInfo == null) return;
        playingInfo.setBufferPercent(percent);
        mAudioPlayManager.callOnBuffing(playingInfo);

    }

    private void callProgress(int progress, int duration) {
        if (playingInfo == null) return;
        playingInfo.setProgress(progress);
        playingInfo.setDuration(duration);
        mAudioPlayManager.callOnProgress(playingInfo);
    }

    private void callChapterChanged() {
        if (playingInfo == null) return;
        updateNotification();
        mAudioPlayManager.callOnChapterChanged(playingInfo);
    }

    private void callFinish() {
        if (playingInfo == null) return;
        mAudioPlayManager.callOnFinish(playingInfo);
    }

    /**
     * Unlike the other call methods it recreates playingInfo when null, so an error always reaches
     * the listeners.
     */
    private void callError(ErrorMessage errorMessage) {
        if (playingInfo == null) playingInfo = new PlayingInfo();
        playingInfo.setErrorMessage(errorMessage);
        mAudioPlayManager.callOnError(playingInfo);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 更新通知栏信息，对应播放等
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 刷新通知栏播放器
     */
    private void updateNotification() {
        // The notification is shown only once the resource's chapter row is known, as it is built
        // from that data.
        if (playingInfo != null && playingInfo.getResChaptersEty() != null) {
            LogUtil.d("显示通知栏播放器");
            PlayNotifyManager.updateView(this, playingInfo);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 工具类的使用
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 检查网络是否可用
     */
    private boolean checkNetWork(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 数据的获取与使用
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 播放逻辑
     */
    private void play(long chapterId) {
        // A row with download status 2 and an existing file plays the local path; status 2 with
        // the file gone resets the row and streams its stored url; anything else queries the url
        // from the server.
        DownloadEty ety = DownloadDao.getDownloadEty(playingInfo.getResId(), chapterId);
        if (ety == null || ety.getDownStatus() != 2) {//未下载或未下载完成
            // Not logged in (user id 0 or less) with free flag "2" sends a login broadcast instead
            // of playing; a downloaded file that still exists skips this check.
            if (SPUtil.getUserId() <= 0 && "2".equals(playingInfo.getIsFree())) {//没有登录并且不是免费音频
                showNeedLogin();
            }else {
                qryChapterURL(chapterId);
            }
        } else {//已下载
            playingInfo.setChapterName(ety.getChapterName());
            String path = ety.getFilePath() + "/" + ety.getFileName();
            File file = new File(path);
            if (file.exists()) {//已经下载
                setPlayURL(path);
                playWebOrDB(chapterId);
            } else {//重新下载
                // Resets the row's status to 0 so the download is no longer treated as complete.
                DownloadDao.updateStatus(playingInfo.getResId(), chapterId, 0);
                if (SPUtil.getUserId() <= 0 && "2".equals(playingInfo.getIsFree())) {//没有登录并且不是免费音频
                    showNeedLogin();
                }else {
                    setPlayURL(ety.getUrl());
                    playWebOrDB(chapterId);
                }
            }
        }
    }

    private void showNeedLogin() {
        // Pauses through the manager before asking for login, so audio does not continue while the
        // login screen is shown.
        mAudioPlayManager.sendPauseCommand();
        BroadcastUtil.sendAudioLoginBroadcast(getBaseContext(),playingInfo.getResId(), playingInfo.getChapterId());
    }

    /**
     * 设置播放数据的URL
     */
    private void setPlayURL(String url) {
        playingInfo.setPlayUrl(url);
    }

    /**
     * Parallel lists indexed by curIndex; getResInfo and qryResInfo clear and refill all three
     * together so their indexes stay aligned.
     */
    private List<Long> chapterIds = new ArrayList<>();
    private List<String> chapterNames = new ArrayList<>();
    private List<String> isFrees = new ArrayList<>();
    /**
     * Left unchanged when a requested chapter id is not in the list.
     */
    private int curIndex;
    ResChaptersBean resChaptersEty;

    /**
     * Linear search in the loaded lists; if the id is not found, curIndex, name and free flag keep
     * their old values, but the chapter is still played.
     */
    private void getChapterInfo() {
        long chapterId = playingInfo.getChapterId();
        for (int i = 0; i < chapterIds.size(); i++) {
            if (chapterId == chapterIds.get(i)) {
                curIndex = i;
                playingInfo.setChapterName(chapterNames.get(curIndex));
                playingInfo.setIsFree(isFrees.get(curIndex));
                break;
            }
        }
        play(chapterId);
    }

    private void getResInfo() {
        long chapterId = playingInfo.getChapterId();
        // The cached row needs non-empty id and name strings; each field is split on "&&", e.g.
        // "11&&12&&13" becomes three chapters 11, 12 and 13 at indexes 0 to 2.
        ResChaptersBean ety = ResChaptersDao.getResChapter(playingInfo.getResId());
        if (ety != null
                && !TextUtils.isEmpty(ety.getChapterIds())
                && !TextUtils.isEmpty(ety.getChapterNames())) {//已下载
            playingInfo.setResChaptersEty(ety);
            String[] cids = ety.getChapterIds().split("&&");
            String[] names = ety.getChapterNames().split("&&");
            String[] frees = ety.getIsFree().split("&&");
            chapterIds.clear();
            chapterNames.clear();
            isFrees.clear();
            for (int i = 0; i < cids.length; i++) {
                // Long.parseLong throws NumberFormatException if a stored id segment is not
                // numeric.
                long cid = Long.parseLong(cids[i]);
                chapterIds.add(cid);
                chapterNames.add(names[i]);
                isFrees.add(frees[i]);
                if (playingInfo.getChapterId() == cid) {//当前位置
                    curIndex = i;
                    playingInfo.setChapterName(names[i]);
                    playingInfo.setIsFree(frees[i]);
                }
            }
            callResChange();
            // Uses the chapter id read before the loop, which the loop never changes.
            play(chapterId);
        } else {
            qryResFromWeb();
        }
    }


    /**
     * With no cached list and no network, only NET_ERROR is reported and nothing plays.
     */
    private void qryResFromWeb() {
        if (checkNetWork(getBaseContext())) {
            qryResInfo();
        } else {
            callError(ErrorMessage.NET_ERROR);
        }
    }

    private void qryResInfo() {
        // Captured at request time; playWebOrDB later compares chapId with the current chapter, so
        // a reply for a chapter the user has left is dropped.
        final long resId = playingInfo.getResId();
        final long chapId = playingInfo.getChapterId();
        ResourceAction.qryResourceInfo(getBaseContext(), resId, new ObjectCallback<ResourceInfoEty>() {
            @Override
            public void onSuccess(ResourceInfoEty result) {
                if (result != null) {
                    resChaptersEty = new ResChaptersBean(resId);
                    resChaptersEty.setResName(result.getName());
                    resChaptersEty.setCoverUrl(result.getCoverUrl());
                    resChaptersEty.setResType(4);
                    resChaptersEty.setMustLogin(result.getMustLogin());
                    ResourceAction.qryAllChapter(getBaseContext(), resId, new ObjectCallback<List<DownLoadPDFColumn>>() {
                        @Override
                        public void onSuccess(List<DownLoadPDFColumn> columnList) {
                            if (DataUtil.isEmpty(columnList)) {
                                callError(ErrorMessage.RESOURCE_ERROR);//资源异常
                            } else {
                                StringBuilder ids = new StringBuilder();
                                StringBuilder names = new StringBuilder();
                                StringBuilder isFrees = new StringBuilder();
                                StringBuilder urls = new StringBuilder();
                                chapterIds.clear();
                                chapterNames.clear();
                                PlayService.this.isFrees.clear();
                                for (int i = 0; i < columnList.size(); i++) {
                                    DownLoadPDFColumn column = columnList.get(i);
                                    long cid = column.getChapterId();
                                    String cname = column.getChapterName();
                                    // Each segment gets a trailing "&&", which the substring calls
                                    // below trim with lastIndexOf, e.g. "11&&12&&" becomes
                                    // "11&&12".
                                    ids.append(cid).append("&&");
                                    names.append(column.getChapterName()).append("&&");
                                    // Each chapter needs at least one file url, because get(0)
                                    // throws on an empty list; only the first url is used.
                                    urls.append(column.getFileUrls().get(0)).append("&&");
                                    isFrees.append("" + column.getIsFree()).append("&&");
                                    chapterIds.add(cid);
                                    chapterNames.add(cname);
                                    PlayService.this.isFrees.add("" + column.getIsFree());
                                    if (cid == chapId) {//当前章节
                                        curIndex = i;
                                        playingInfo.setChapterName(cname);
                                        playingInfo.setIsFree(column.getIsFree() + "");
                                        // The play url is set here directly, so playWebOrDB can
                                        // start the current chapter without calling qryChapterURL.
                                        playingInfo.setPlayUrl(column.getFileUrls().get(0).getFileUrl());
                                    }
                                }
                                resChaptersEty.setChapterIds(ids.substring(0, ids.lastIndexOf("&&")));
                                resChaptersEty.setChapterNames(names.substring(0, names.lastIndexOf("&&")));
                                resChaptersEty.setIsFree(isFrees.substring(0,isFrees.lastIndexOf("&&")));
                                resChaptersEty.setFileUrls(urls.substring(0, urls.lastIndexOf("&&")));
                                // Updates the existing row under its own id if one exists for this
                                // resource, otherwise saves a new row.
                                ResChaptersBean ety = ResChaptersDao.getResChapter(resId);
                                if (ety == null) {
                                    resChaptersEty.save();
                                } else {
                                    resChaptersEty.setId(ety.getId());
                                    ResChaptersDao.update(resChaptersEty);
                                }
                                playingInfo.setResChaptersEty(resChaptersEty);
                                callResChange();
                                playWebOrDB(chapId);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            callError(ErrorMessage.RESOURCE_ERROR);//资源异常
                        }
                    });
                } else {
                    callError(ErrorMessage.RESOURCE_ERROR);//资源异常
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                callError(ErrorMessage.RESOURCE_ERROR);//资源异常
            }
        });
    }

    private void qryChapterURL(final long chapterId) {
        ResourceAction.qryFileInfo(getBaseContext(), chapterId, new ObjectCallback<ChapterDetailEty>() {
            @Override
            public void onSuccess(ChapterDetailEty entity) {
                // A reply without a url is treated as a resource error, so playback does not try
                // to start from an empty source.
                if (entity == null || TextUtils.isEmpty(entity.getUrl())) {
                    callError(ErrorMessage.RESOURCE_ERROR);//资源异常
                } else {
                    playingInfo.setPlayUrl(entity.getUrl());
                    playWebOrDB(chapterId);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (playingInfo != null) {
                    // Marks the chapter as retryable before pausing and reporting the error.
                    playingInfo.setCanReplay(true);
                }
                PlayService.this.pause();
                // HTTP_ERROR_CODE is reported as a network error; every other code is treated as a
                // resource error.
                if (errorCode == ResultCode.HTTP_ERROR_CODE) {
                    callError(ErrorMessage.NET_ERROR);//网络异常
                } else {
                    callError(ErrorMessage.RESOURCE_ERROR);//资源异常
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 播放地址过滤，isNetWorkAvailable等
    ///////////////////////////////////////////////////////////////////////////
    private void playWebOrDB(long chapterId) {
        // Drops stale replies: if chapter 12 was requested and the user switched to 13 before the
        // reply arrived, this returns without touching the player.
        if (chapterId != playingInfo.getChapterId()) return;
        boolean error = false;
        String url = playingInfo.getPlayUrl();
        // A non-empty url that does not start with "http" is treated as a local file path; an
        // empty url or one starting with "http" is treated as network.
        boolean isDB = TextUtils.isEmpty(url) || url.startsWith("http") ? false : true;
        if(!mMediaPlayer.isPlaying()){
            // A source left unprepared while offline is prepared once the network is back or the
            // source is local, and returns without reset, so the same data source is kept.
            if(!isPrepared){
                if(checkNetWork(this)||isDB){
                    mMediaPlayer.prepareAsync();
                    isPrepared = true;
                }
                return;
            }else {
                callLoading();
                mMediaPlayer.start();
                mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
                callPlayStateChanged(mMediaPlayer.isPlaying());
            }
        }
        callLoading();
        playingInfo.setPlaying(mMediaPlayer.isPlaying());
        callChapterChanged();
        // An empty url skips loading and falls through to the state report at the end.
        if (TextUtils.isEmpty(url)) {
            error = true;
        } else {
            try {
                // Resetting returns the player to the idle state, which setDataSource requires.
                mMediaPlayer.reset();
                if (isDB) {//来自本地数据库的播放地址
                    // 105 marks a local file as fully buffered, above the 100 that MediaPlayer
                    // itself reports.
                    callBuffing(105);
                    mMediaPlayer.setDataSource(url);
                    mMediaPlayer.prepareAsync();
                    isPrepared = true;
                } else {//其他网络资源
                    String mp3 = encodeUrl(url);
                    mMediaPlayer.setDataSource(mp3);
                    if (checkNetWork(this)) {
                        mMediaPlayer.prepareAsync();
                        isPrepared = true;
                    } else {
                        // Offline, the data source is set but not prepared; the false flag lets a
                        // focus gain or a later playWebOrDB call prepare it.
                        isPrepared = false;
                    }
                }
            } catch (Exception e) {
                // Failures from reset, setDataSource or prepareAsync are reported as player errors
                // instead of escaping the caller.
                callError(ErrorMessage.PLAYER_ERROR);
                e.printStackTrace();
                error = true;
            }
        }
        // On failure the current state is reported so listeners leave the loading state.
        if (error) callPlayStateChanged(mMediaPlayer.isPlaying());

    }

    /**
     * Uri.encode
     */
    private static String encodeUrl(String url) {
        // Uri.encode leaves the listed characters as they are, so the scheme colon, slashes, query
        // separators and existing % escapes survive while spaces and non-ASCII characters are
        // percent-encoded.
        return Uri.encode(url, "-![.:/,%?&=]");
    }
}
