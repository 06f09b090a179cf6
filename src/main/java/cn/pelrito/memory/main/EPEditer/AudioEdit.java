/*
 * Builds a new soundtrack for a video and puts it in place of the original audio, on a background
 * thread. editAuido extracts the video's original audio and lets EditData fill the gaps between
 * the user's clips with pieces of it. It then cuts each clip where required, concatenates the
 * results in start order and calls replaceAudio, which strips the audio from the video and merges
 * in the new track. Intermediate files live in an "audio" directory beside the video. A wrapping
 * listener receives every outcome and clears that directory's files after notifying the caller.
 */
package cn.pelrito.memory.main.EPEditer;

import Jni.VideoUitls;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.content.Context;

import com.calvemex.library.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioEdit {

    private static final String TAG = "AudioEdit";

    /**
     * 解封装 剪切语音  合成音频   合并音频
     */
    public static void editAuido(Context context, EditData data, String outPath, OnEditorListener listener) {
        // 创建一个专门放音频的目录
        final File audiodir = makeDirs(data);
        // Wraps the caller's listener so temporary files are removed after the caller has been
        // notified, whatever the outcome.
        final OnEditorListener editorListener = new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (null != listener) {
                    listener.onSuccess();
                }
                // 任务执行完成后，删除音频目录中的临时文件
                FileUtils.deleteAllFiles(audiodir.getAbsolutePath().toString());
            }

            @Override
            public void onFailure() {
                if (null != listener) {
                    listener.onFailure();
                }
                // 任务执行完成后，删除音频目录中的临时文件
                FileUtils.deleteAllFiles(audiodir.getAbsolutePath().toString());
            }

            @Override
            public void onProgress(float v) {
            }
        };
        Runnable r = new Runnable() {
            @Override
            public void run() {
                //先获取视频时长
                long l = VideoUitls.getDuration(data.videoPath);
                // The duration must be stored before setOriginalAudioPath below, because filling
                // the gap after the last clip measures against this value.
                data.setVideoDuration(l / 1000L);
                // 抽取原始音频
                String originalAudioPath = new File(audiodir, "original.mp3").getAbsolutePath().toString();
                // Extracts the audio track to original.mp3 and waits for the result; a false
                // result skips everything else and reports failure.
                boolean b = VoiceUtils.demuxer(data.videoPath, originalAudioPath, EpEditor.Format.MP3, null);
                if (b) {
                    data.setOriginalAudioPath(originalAudioPath);
                    // getAudios sorts by video start time, so this list also holds the gap clips
                    // just added from the original audio, in playback order.
                    List<Audio> audios = data.getAudios();
                    int size = audios.size();
                    for (int i = 0; i < size; i++) {
                        boolean cutVoice = false;
                        Audio audio = audios.get(i);
                        String outpath;
                        // 先判断是否裁剪,再判断是否按照时间段裁剪音频
                        if (audio.needCut()) {
                            TimeUtils.formatTime(audio.getStartTime());
                            TimeUtils.formatTime(audio.getEndTime());
                            outpath = new File(audiodir, "cut_" + i + ".mp3").getAbsolutePath().toString();
                            // Cuts audio.getDuration() starting at audio.getStartTime() into
                            // cut_<i>.mp3; the index keeps each cut file name distinct.
                            cutVoice = VoiceUtils.cutVoice1(audio.getPath(), outpath, audio.getStartTime(), audio.getDuration(), null);
                        } else {
                            cutVoice = true;
                            outpath = audio.getPath();
                        }
                        if (cutVoice) {
                            // Paths are appended in sorted order, which becomes the order of the
                            // concatenated track. They are appended to data itself, so a second
                            // run with the same EditData starts with the earlier entries.
                            data.addConcatList(outpath);
                        } else {
                            // 剪切失败，执行onfailure回调
                            if (null != editorListener) {
                                editorListener.onFailure();
                            }
                            // Stops at the first failed cut, so later clips are not processed and
                            // nothing is concatenated.
                            return;
                        }
                    }
                    // 执行音频合并
                    String concatPath = new File(audiodir, "concated.mp3").getAbsolutePath().toString();
                    boolean concatenated = concatAudio(context, data, concatPath);
                    if (!concatenated) {
                        if (null != editorListener) {
                            editorListener.onFailure();
                        }
                        return;
                    }
                    // This runs only after a successful concat.
                    replaceAudio(data, concatPath, outPath, audiodir, editorListener);

                } else {
                    if (null != editorListener) {
                        editorListener.onFailure();
                    }
                }
            }


        };
        Thread t = new Thread(r);
        // An exception thrown inside the job is reported as a failure, so the caller still gets a
        // callback and the temporary files are deleted.
        t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (null != editorListener) {
                    editorListener.onFailure();
                }
            }
        });
        t.start();
    }


    private static File makeDirs(EditData data) {
        // The audio directory sits next to the video. If the path has no parent, File resolves
        // "audio" relative to the working directory.
        File videoFile = new File(data.videoPath);
        File parentFile = videoFile.getParentFile();
        File file = new File(parentFile, "audio");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static void replaceAudio(EditData data, String concatPath, String outPath, File audiodir, OnEditorListener listener) {
        // 替换原始视频中的音频文件
        String noaudiPath = new File(audiodir, "noaudio.mp4").getAbsolutePath().toString();
        // Demuxing to MP4 keeps the video without its audio in noaudio.mp4, ready to receive the
        // new track.
        boolean demuxed = VoiceUtils.demuxer(data.videoPath, noaudiPath, EpEditor.Format.MP4, null);
        if (listener != null) {
            // A failed demux is reported, and merging is skipped.
            if (!demuxed) {
                listener.onFailure();
                return;
            }
        }
        // Merging reports through a callback; its outcome is forwarded to the given listener,
        // which in editAuido is the wrapper that deletes temporary files.
        VoiceUtils.mergeVideoAudio(noaudiPath, concatPath, outPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onProgress(float v) {
            }
        });
    }

    /**
     * 合并音频
     *
     * @param outPath 合成后的音频输出地址
     */
    private static boolean concatAudio(Context context, EditData data, String outPath) {
        ArrayList<EpVideo> list = new ArrayList<>();
        // Each piece is wrapped as an EpVideo because concatVoice1 takes that type; order follows
        // the concat list.
        for (String s : data.getConcatList()) {
            list.add(new EpVideo(s));
        }
        return VoiceUtils.concatVoice1(list, outPath, context);
    }


}
