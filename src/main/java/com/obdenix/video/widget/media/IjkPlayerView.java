/*
 * Frame layout stacking a VideoView, a title text at the top and a bottom-right bar of three text
 * buttons, all created in init, which has to run before any call that touches the video or title
 * view. Playback errors go to onPlayError, which asks the URL listener for a new path once per
 * path and otherwise writes a failure note into the title. Progress is copied to the final
 * position and duration on completion, pause and destroy, and onPause/onResume carry a seek point
 * across a pause.
 */
package com.obdenix.video.widget.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obdenix.video.interactor.IOnRequestUrlListener;
import com.obdenix.video.interactor.OnPlayControlListener;

/**
 * Video player view: a VideoView (Android's MediaPlayer, in place of the native ijkplayer) with a
 * title and a control bar (catalog, download, share). A path that can't be played is asked for
 * again once through IOnRequestUrlListener, then reported in the title bar.
 */
public class IjkPlayerView extends FrameLayout {
    private VideoView mVideoView;
    private TextView mTitleView;
    private OnPlayControlListener mControlListener;
    private IOnRequestUrlListener mRequestUrlListener;
    private String mTitle;
    private String mPath;
    /**
     * Set after the one re-request of the URL; cleared only when switchVideoPath gets a different
     * path.
     */
    private boolean mRetried;
    /**
     * Set by configurationChanged on landscape and cleared by onBackPressed; it picks which
     * catalog callback runs.
     */
    private boolean mFullScreen;
    /**
     * Last progress snapshot, taken only while the duration is known.
     */
    private int mFinalPosition;
    private int mFinalDuration;
    /**
     * Position saved by onPause; 0 means there is nothing to restore.
     */
    private int mSavedPosition;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkPlayerView init() {
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(getContext());
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.WHITE);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bar = new LinearLayout(getContext());
        // In full screen the catalog button calls clickCatalog, otherwise clickCatalogWindow.
        addControl(bar, "目录", () -> {
            if (mFullScreen) mControlListener.clickCatalog();
            else mControlListener.clickCatalogWindow();
        });
        addControl(bar, "下载", () -> mControlListener.clickDownload());
        addControl(bar, "分享", () -> mControlListener.clickShare());
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            onPlayError();
            return true;
        });
        mVideoView.setOnCompletionListener(mp -> keepProgress());
        return this;
    }

    private void addControl(LinearLayout bar, String text, Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 16, 24, 16);
        // The listener is checked at click time, so it may be set after init.
        button.setOnClickListener(v -> {
            if (mControlListener != null) action.run();
        });
        bar.addView(button);
    }

    private void onPlayError() {
        // Example: the first error on path P with a listener set marks P retried and asks the
        // host; if the host passes P again, mRetried stays true and a second error shows the
        // message; a different path resets it.
        if (!mRetried && mRequestUrlListener != null) {
            mRetried = true;
            mRequestUrlListener.onRequestUrl();
            return;
        }
        // The title, if any, comes before the failure text.
        mTitleView.setText((mTitle == null ? "" : mTitle + " ") + "视频无法播放");
    }

    public IjkPlayerView setTitle(String title) {
        mTitle = title;
        mTitleView.setText(title);
        return this;
    }

    /** No danmaku layer in this player. */
    public IjkPlayerView enableDanmaku(boolean enable) {
        return this;
    }

    /** One stream per path here; the quality is the source's own. */
    public IjkPlayerView setMediaQuality(int quality) {
        return this;
    }

    public IjkPlayerView switchVideoPath(String path) {
        // The path must not be null, since equals is called on it.
        if (!path.equals(mPath)) mRetried = false;
        mPath = path;
        mVideoView.setVideoPath(path);
        return this;
    }

    public IjkPlayerView start() {
        mVideoView.start();
        return this;
    }

    public void seekTo(int position) {
        mVideoView.seekTo(position);
    }

    private void keepProgress() {
        // A duration of 0 or less, as before the media is prepared, keeps the earlier snapshot.
        if (mVideoView.getDuration() > 0) {
            mFinalPosition = mVideoView.getCurrentPosition();
            mFinalDuration = mVideoView.getDuration();
        }
    }

    public int getFinalPosition() {
        return mFinalPosition;
    }

    public int getFinalDuration() {
        return mFinalDuration;
    }

    public void setCatalogClickListener(OnPlayControlListener listener) {
        mControlListener = listener;
    }

    public void setOnRequestUrlListener(IOnRequestUrlListener listener) {
        mRequestUrlListener = listener;
    }

    public void onResume() {
        // The saved point is cleared after use, so a later resume does not seek again.
        if (mSavedPosition > 0) {
            mVideoView.seekTo(mSavedPosition);
            mVideoView.start();
            mSavedPosition = 0;
        }
    }

    public void onPause() {
        keepProgress();
        // Only a video that was playing is saved, so one the user had paused stays paused on
        // resume.
        if (mVideoView.isPlaying()) {
            mSavedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void onDestroy() {
        keepProgress();
        mVideoView.stopPlayback();
    }

    public void configurationChanged(Configuration newConfig) {
        mFullScreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean handleVolumeKey(int keyCode) {
        // Other keys return false so the caller can handle them.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) return false;
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    /** In full screen, back returns to portrait first. */
    public boolean onBackPressed() {
        // Only an Activity context can have its orientation changed; otherwise back is not
        // consumed.
        if (mFullScreen && getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mFullScreen = false;
            return true;
        }
        return false;
    }
}
