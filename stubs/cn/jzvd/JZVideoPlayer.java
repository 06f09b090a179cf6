package cn.jzvd;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Stand-in for the JiaoZiVideoPlayer fork the memory module was built with (cn.jzvd; the served
 * 6.2.12 lacks the fork's members): a view that plays its data source with Android's MediaPlayer.
 * One player plays at a time. The position reached is kept for each source and playback resumes
 * there, until clearSavedProgress or the end of the video.
 */
public abstract class JZVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSE = 5;
    protected static final int STATE_AUTO_COMPLETE = 6;
    protected static final int STATE_ERROR = 7;
    /** The players here only play inside their own view. */
    private static final int SCREEN_WINDOW_NORMAL = 0;

    private static final String PROGRESS_PREFS = "JZVD_PROGRESS";
    private static JZVideoPlayer currentPlayer;
    private static JZUserAction jzUserAction;

    protected String dataSource;
    protected int currentState = STATE_NORMAL;
    private MediaPlayer mediaPlayer;
    private Surface surface;

    public JZVideoPlayer(Context context) {
        this(context, null);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Stops the player that is playing, keeping the position it reached. */
    public static void releaseAllVideos() {
        if (currentPlayer != null) {
            JZVideoPlayer player = currentPlayer;
            currentPlayer = null;
            player.release();
        }
    }

    /** Back is only handled by a player in full screen, and the players here have none. */
    public static boolean backPress() {
        return false;
    }

    /** Forgets the position reached in the source, or in every source when url is null. */
    public static void clearSavedProgress(Context context, String url) {
        SharedPreferences prefs = context.getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE);
        if (url == null) {
            prefs.edit().clear().apply();
        } else {
            prefs.edit().remove(url).apply();
        }
    }

    public static void setJzUserAction(JZUserAction action) {
        jzUserAction = action;
    }

    /** The video to play: a URL, a content URI or a file path. */
    public void setDataSource(String url) {
        if (!TextUtils.equals(url, dataSource) && currentPlayer == this) {
            releaseAllVideos();
        }
        dataSource = url;
    }

    public void startVideo() {
        releaseAllVideos();
        if (TextUtils.isEmpty(dataSource)) {
            setState(STATE_ERROR);
            return;
        }
        currentPlayer = this;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int saved = getContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).getInt(dataSource, 0);
                if (saved > 0 && saved < mp.getDuration()) {
                    mp.seekTo(saved);
                }
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                clearSavedProgress(getContext(), dataSource);
                stopPlayer(STATE_AUTO_COMPLETE);
                if (jzUserAction != null) {
                    jzUserAction.onEvent(JZUserAction.ON_AUTO_COMPLETE, dataSource, SCREEN_WINDOW_NORMAL);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlayer(STATE_ERROR);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(dataSource));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopPlayer(STATE_ERROR);
        }
    }

    /** The start button: pauses a playing video, resumes a paused one, else starts from the saved position. */
    protected void togglePlay() {
        if (currentState == STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(STATE_PAUSE);
        } else if (currentState == STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else {
            startVideo();
        }
    }

    private void release() {
        if (mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_PAUSE)) {
            getContext().getSharedPreferences(PROGRESS_PREFS, Context.MODE_PRIVATE).edit()
                    .putInt(dataSource, mediaPlayer.getCurrentPosition()).apply();
        }
        stopPlayer(STATE_NORMAL);
    }

    private void stopPlayer(int state) {
        if (currentPlayer == this) {
            currentPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(state);
    }

    private void setState(int state) {
        currentState = state;
        onStateChanged(state);
    }

    /** The controls follow the state. */
    protected abstract void onStateChanged(int state);

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
