/*
 * Plays chapter audio through one shared MediaPlayer, created lazily by getInstance, and remembers
 * where each chapter was left. Callers set the book and then the chapter, which builds the key
 * used for the saved position. setFilePath then resets the player and prepares it asynchronously.
 * onPrepared marks the player ready, notifies the listener and seeks to the saved position, and
 * play starts it at the stored speed. Polling getCurrentPosition saves progress, onCompletion
 * marks the chapter finished, and a main-thread timer can pause playback after a delay.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class AudioUtils implements
        OnBufferingUpdateListener, // 网络音频文件加载监听
        OnCompletionListener,   // 播放完毕监听
        OnPreparedListener, // 音频文件准备就绪监听
        OnErrorListener {   // 音频文件异常监听
    private static AudioUtils audioUtils;
    public MediaPlayer mediaPlayer;

    /**
     * True only between onPrepared and the next setFilePath, stop or onCompletion; play,
     * getTotalLength and the paused branch of setSpeed all depend on it.
     */
    private boolean isPrepare;

    private OnPlayListen onPlayListen;

    private InterChapter BookId;
    private InterChapter chapterId;
    private String cover;
    private String title;

    /**
     * Playback speed reapplied on every play; it is updated only on API 23 and above.
     */
    public float speek = 1f;

    private List<InterChapter> chapterIdList;

    /**
     * Bound to the main looper, so the sleep-timer runnable pauses the player on the main thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
    };

    /**
     * Delay in milliseconds of the pending sleep timer, or 0 when none is pending or it has fired.
     */
    public int stopPlayTime = 0;

    /**
     * Does nothing before API 23 or without a player. When prepared but not playing, pause()
     * follows because applying a non-zero speed makes a prepared player start.
     */
    public void setSpeed(float speek) {
        if (mediaPlayer == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.speek = speek;
            if (mediaPlayer.isPlaying()) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                playbackParams.setSpeed(speek);
                mediaPlayer.setPlaybackParams(playbackParams);
            } else if (isPrepare) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams().setSpeed(speek);
                mediaPlayer.setPlaybackParams(playbackParams);
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Any earlier timer is cancelled first, so only the latest call counts; setTimeEnd(60000)
     * pauses one minute later, and 0 or less just cancels.
     */
    public void setTimeEnd(int time) {
        stopPlayTime = time;
        mHandler.removeCallbacksAndMessages(null);
        if (time > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopPlayTime = 0;
                    pause();
                }
            }, time);
        }
    }

    /**
     * Stops playback and forgets the book and chapter list; chapterId, cover and title are kept.
     */
    public void clearData() {
        stop();
        BookId = null;
        chapterIdList = null;
    }

    public interface OnCurrentListen {
        void setOnCurrentListen(float currentPosition);
    }

    public AudioUtils() {
        init();
    }

    /**
     * Captures the three arguments in an anonymous InterChapter; getChapterId returns id, not cid.
     */
    public static InterChapter getInterChapter(final String name, final String id, final String cid) {

        return new InterChapter() {
            @Override
            public String getChapterId() {
                return id;
            }

            @Override
            public String getChapterName() {
                return name;
            }

            @Override
            public String getChapterCid() {
                return cid;
            }
        };
    }

    /**
     * Seeks only while playing; a call made while paused is ignored.
     */
    public void moveTo(int progress) {
        if (isPlaying()) {
            mediaPlayer.seekTo(progress);
        }
    }

    public void setOnPlayListen(OnPlayListen listen) {
        onPlayListen = listen;
    }

    public InterChapter getBookId() {
        return BookId;
    }

    public void setBookId(InterChapter bookId) {
        BookId = bookId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public InterChapter getChapterId() {
        return chapterId;
    }

    /**
     * Static key for the saved position, for example book id "7" and chapter id "12" give
     * "SPKEYCHAPTER_7_12".
     */
    private static String SPKEYCHAPTER = "";

    /**
     * setBookId must be called first, because the key reads getBookId().getChapterId().
     */
    public void setChapterId(InterChapter chapterId) {
        this.chapterId = chapterId;
        SPKEYCHAPTER = "SPKEYCHAPTER_" + getBookId().getChapterId() + "_" + getChapterId().getChapterId();
    }

    public List<InterChapter> getChapterIdList() {
        return chapterIdList;
    }

    public void setChapterIdList(List<InterChapter> chapterIdList) {
        this.chapterIdList = chapterIdList;
    }

    /**
     * Registers this object for buffering, prepare and completion callbacks; a failure is only
     * printed, leaving mediaPlayer possibly null.
     */
    private void init() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saving is a side effect of polling. Positions of 100 ms or less are not stored, so an early
     * poll cannot overwrite a resume point.
     */
    public float getCurrentPosition() {
        if (null != mediaPlayer) {
            if (mediaPlayer.getCurrentPosition() > 100) {
                SPUtil.getInstance().putLong(SPKEYCHAPTER, mediaPlayer.getCurrentPosition());
            }
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * If stop() throws, the catch skips the reset of isPrepare and the old value stays.
     */
    public void stop() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.stop();
            }
            isPrepare = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Reports 0 until the source is prepared, since getDuration is only read when isPrepare is
     * set.
     */
    public int getTotalLength() {
        return isPrepare ? mediaPlayer.getDuration() : 0;
    }

    /**
     * reset() returns the player to its idle state so a new source can be set. On any failure,
     * isPrepare stays false and play() does nothing.
     */
    public void setFilePath(String path) {
        isPrepare = false;
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the path version, but it parses url into a Uri and resolves it with the given
     * context.
     */
    public void setFilePath(Context context, String url) {
        isPrepare = false;
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the single instance on its first call.
     */
    public static AudioUtils getInstance() {
        if (null == audioUtils) {
            audioUtils = new AudioUtils();
        }
        return audioUtils;
    }

    public void pause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /**
     * Ignored until prepared; the stored speed is set just before start.
     */
    public void play() {
        if (isPrepare) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams().setSpeed(speek);
                mediaPlayer.setPlaybackParams(playbackParams);
            }
            mediaPlayer.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Storing -1 marks the chapter finished, so its next prepare starts from the beginning.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        SPUtil.getInstance().putLong(SPKEYCHAPTER, -1);
        isPrepare = false;
        if (null != onPlayListen) {
            onPlayListen.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * The listener is told before the seek, and the resume seek happens only when a listener is
     * registered.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepare = true;
        if (null != onPlayListen) {
            onPlayListen.onPrepare();
            // Resume from the position saved for this chapter
            if (SPUtil.getInstance().getLong(SPKEYCHAPTER) != -1) {
                // The long is cast to int, as seekTo requires.
                mp.seekTo((int) SPUtil.getInstance().getLong(SPKEYCHAPTER));
            }
        }
    }

    public boolean isPrePare() {
        return isPrepare;
    }

    public interface OnPlayListen {
        void onCompletion();

        void onPrepare();
    }

    public interface InterChapter extends Serializable {
        String getChapterId();

        String getChapterName();

        String getChapterCid();
    }
}
