package VideoHandle;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for EpMedia's EpEditor (VideoHandle, not served), whose edits run FFmpeg in native code.
 * There is no such engine here, so each edit reports failure to its listener, from a worker
 * thread as the library's edits do.
 */
public class EpEditor {

    private static final String TAG = "EpEditor";

    public enum Format {
        MP3, MP4
    }

    /** Where an edit writes its result. */
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Runs an FFmpeg command line; duration, the length of the output, scales the progress reports. */
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        fail("ffmpeg " + cmd, listener);
    }

    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        fail("edit " + video + " to " + output.outPath, listener);
    }

    /** Joins the videos one after another. */
    public static void mergeByLc(Context context, List<EpVideo> videos, OutputOption output, OnEditorListener listener) {
        fail("merge " + videos + " to " + output.outPath, listener);
    }

    /** Extracts the audio (MP3) or the picture without sound (MP4) of a video. */
    public static void demuxer(String videoIn, String out, Format format, OnEditorListener listener) {
        fail("demux " + format + " of " + videoIn + " to " + out, listener);
    }

    private static void fail(final String edit, final OnEditorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w(TAG, "no native video engine here, cannot " + edit);
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }, TAG).start();
    }
}
