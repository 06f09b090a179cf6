/*
 * Wraps EpEditor audio and video operations: extracting audio, cutting a clip by time strings or
 * by milliseconds, merging clips, replacing a video's audio and muxing video with audio. The
 * boolean methods make the asynchronous editor call blocking. Each call creates its own lock and
 * two flags; the listener records the outcome, then sets the done flag under the lock and
 * notifies. The calling thread waits on that lock until done is set and returns the outcome.
 * replaceAudio and mergeVideoAudio return at once and report only through the caller's listener.
 * Callers of the blocking methods stall until the editor reports, so they should not run on a
 * thread that must stay responsive.
 */
package cn.pelrito.memory.main.EPEditer;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds no state between calls; every blocking method makes its own lock and flags, so two calls
 * in progress at once never wake each other.
 */
public class VoiceUtils {

    /**
     * 视频提取音频
     *
     * @param input    input
     * @param output   output
     * @param format   format
     * @param callback callback
     */
    public static boolean demuxer(String input, String output, EpEditor.Format format, OnEditorListener callback) {
        // The lock is local and private to this call, so only this call's listener can notify the
        // waiter.
        final Object lock = new Object();
        final AtomicBoolean success = new AtomicBoolean();
        // done is kept apart from success so the waiter can tell "not reported yet" from "reported
        // failure"; both start false.
        final AtomicBoolean done = new AtomicBoolean();

        EpEditor.demuxer(input, output, format, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // The caller's listener runs before done is set, so its work has finished before
                // demuxer returns true or false.
                if (callback != null) {
                    callback.onSuccess();
                }
                // success is written before done is set under the lock, and the waiter reads
                // success only after seeing done, so it reads the reported value.
                success.set(true);

                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                success.set(false);

                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        });

        //等待回调，将其转为同步方法
        synchronized (lock) {
            try {
                // The wait loops until a callback has set the done flag, so a callback that runs
                // before this thread reaches wait() is not missed. An interrupt ends the wait
                // early and returns whatever the flag holds, which is false unless success was
                // already reported.
                while (!done.get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return success.get();
    }

    /**
     * 从音频中截取音频
     *
     * @param input    input
     * @param output   output
     * @param start    start
     * @param end      end
     * @param callback callback
     */
    public static boolean cutVoice(String input, String output, String start, String end, OnEditorListener callback) {
        final Object lock = new Object();
        final AtomicBoolean success = new AtomicBoolean();
        //  -ss：开始时间，-to：结束时间
        String cmd = "-i " + input + " -vn -y -vcodec copy -ss " + start + " -to " + end + " " + output;
        final AtomicBoolean done = new AtomicBoolean();
        EpEditor.execCmd(cmd, 9999, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                success.set(true);

                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                success.set(false);

                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        });

        // Waits on the same guarded loop as demuxer; an interrupt returns the flag's current
        // value.
        synchronized (lock) {
            try {
                while (!done.get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return success.get();
    }

    /**
     * 拼接方法
     */
    public static boolean concatVoice1(ArrayList<EpVideo> epVideos, String outputPath, Context context) {
        final Object concatVoice = new Object();
        final AtomicBoolean success = new AtomicBoolean();
        final AtomicBoolean done = new AtomicBoolean();
        // Merges the listed clips into outputPath; no caller listener is taken, so the returned
        // boolean is the only report.
        EpEditor.mergeByLc(context, epVideos, new EpEditor.OutputOption(outputPath), new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Only the flags are set here, since this method has no caller callback to forward
                // to.
                success.set(true);
                synchronized (concatVoice) {
                    done.set(true);
                    concatVoice.notifyAll();
                }
            }

            @Override
            public void onFailure() {
                success.set(false);
                synchronized (concatVoice) {
                    done.set(true);
                    concatVoice.notifyAll();
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        synchronized (concatVoice) {
            try {
                // The same guarded wait as in demuxer, so a callback that runs before the
                // wait is not missed.
                while (!done.get()) {
                    concatVoice.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return success.get();
    }


    /**
     * 替换视频的音频
     *
     * @param input    input
     * @param newAudio newAudio
     * @param output   output
     * @param callback callback
     */
    public static void replaceAudio(String input, String newAudio, String output, OnEditorListener callback) {

        /*
        -map 0:v:0 指视频流来自第一个输入；
        -c:v copy 指视频流直接拷贝，这样只替换视频的音频；
        -t 48 是输出选项，输出文件最大长度为48秒。
         */
        String cmd = "-y -i " + input + " -i " + newAudio + " -t 48 " +
                "-filter_complex [0:a]volume=0.0[a1];[1:a]volume=1.0[a2];[a1][a2]amix=inputs=2:duration=first[aout] " +
                "-map [aout] -c:v copy -map 0:v:0 " + output;
        // Returns before the command finishes; completion, failure and progress reach the caller
        // only through its listener.
        EpEditor.execCmd(cmd, 100, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * 从音频中截取音频
     *
     * @param input    input
     * @param output   output
     * @param startMs    startMs
     * @param endMs      endMs
     * @param callback callback
     */
    public static boolean cutVoice1(String input, String output, long startMs, long endMs, OnEditorListener callback) {
        final Object lock = new Object();
        final AtomicBoolean success = new AtomicBoolean();
        // Sets the same false value the flag already starts with.
        success.set(false);
        EpVideo epVideo = new EpVideo(input);
        // Converts milliseconds to seconds as floats: startMs 2000 and endMs 7500 become clip(2.0,
        // 7.5).
        epVideo.clip(startMs / 1000F, endMs / 1000F);
        final AtomicBoolean done = new AtomicBoolean();
        EpEditor.exec(epVideo, new EpEditor.OutputOption(output), new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                success.set(true);

                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                success.set(false);

                synchronized (lock) {
                    done.set(true);
                    lock.notifyAll();
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        });

        synchronized (lock) {
            try {
                while (!done.get()) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return success.get();
    }

    /**
     * 将视频和音频合成
     * -vcodec copy -acodec copy：视频和音频流直接拷贝
     * -shortest：输出长度以较短的输入为准
     */
    public static void mergeVideoAudio(String input, String audio, String output, OnEditorListener callback) {
        // Copies both streams without re-encoding; -shortest ends the output when the shorter
        // input ends.
        String cmd = "-y -i " + input + " -i " + audio + " -vcodec copy -acodec copy -shortest " + output;
        // Non-blocking like replaceAudio, but progress is not forwarded.
        EpEditor.execCmd(cmd, 100, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

}
