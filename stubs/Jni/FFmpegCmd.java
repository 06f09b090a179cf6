package Jni;

import android.util.Log;

import VideoHandle.OnEditorListener;

/**
 * Stand-in for EpMedia's FFmpegCmd (Jni, not served), which runs FFmpeg on an argument list in
 * native code. There is no such engine here, so each command reports failure to its listener, from a
 * worker thread as the library's commands do.
 */
public class FFmpegCmd {

    private static final String TAG = "FFmpegCmd";

    /** Runs FFmpeg with these arguments, the first being "ffmpeg"; duration scales the progress reports. */
    public static void exec(final String[] cmds, long duration, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "no native video engine here, cannot run " + java.util.Arrays.toString(cmds));
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }, TAG).start();
    }
}
