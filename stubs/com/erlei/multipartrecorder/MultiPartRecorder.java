package com.erlei.multipartrecorder;

import android.os.Handler;
import android.os.Looper;

import com.erlei.videorecorder.recorder.IVideoRecorder;
import com.erlei.videorecorder.recorder.VideoRecorder;
import com.erlei.videorecorder.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for erlei MultiPartRecorder (com.erlei.multipartrecorder, not served): records a video
 * in parts, one for each time recording is enabled, and merges the parts into the output file.
 * Camera and microphone are devices that are not to be had here, so each part fails as it starts,
 * and a merge fails for want of recorded parts; both are reported to the listeners on the main
 * thread.
 */
public class MultiPartRecorder {

    /** A recorded part: its file and its length in milliseconds. */
    public static class Part {
        public final File file;
        public long duration;

        Part(File file) {
            this.file = file;
        }
    }

    public interface VideoPartListener {
        void onRecordVideoPartStarted(Part part);

        void onRecordVideoPartSuccess(Part part);

        void onRecordVideoPartFailure(Part part);
    }

    public interface VideoMergeListener {
        void onStart();

        void onSuccess(File outFile);

        void onError(Exception e);

        void onProgress(float progress);
    }

    /** Chooses the parts that go into the merge. */
    public interface FileFilter {
        boolean filter(Part part);
    }

    public static class Builder {
        private final VideoRecorder.Builder recorderBuilder;
        private final List<VideoPartListener> partListeners = new ArrayList<>();
        private VideoMergeListener mergeListener;
        private FileFilter fileFilter;

        public Builder(VideoRecorder.Builder recorderBuilder) {
            this.recorderBuilder = recorderBuilder;
        }

        public Builder addPartListener(VideoPartListener listener) {
            partListeners.add(listener);
            return this;
        }

        public Builder setMergeListener(VideoMergeListener listener) {
            mergeListener = listener;
            return this;
        }

        public Builder setFileFilter(FileFilter filter) {
            fileFilter = filter;
            return this;
        }

        public MultiPartRecorder build() {
            return new MultiPartRecorder(this);
        }
    }

    private final Builder builder;
    private final Handler handler;
    private final List<Part> parts = new ArrayList<>();
    private File outputFile;
    private Part currentPart;
    private int partCount;
    private boolean recordEnabled;
    private String photoVideoBitmap;

    private MultiPartRecorder(Builder builder) {
        this.builder = builder;
        Handler callbackHandler = builder.recorderBuilder.getCallbackHandler();
        handler = callbackHandler != null ? callbackHandler : new Handler(Looper.getMainLooper());
        outputFile = builder.recorderBuilder.getOutputFile();
    }

    public boolean hasParts() {
        return !parts.isEmpty();
    }

    public boolean isRecordEnable() {
        return recordEnabled;
    }

    /** Enabling starts a new part; disabling ends the part being recorded. */
    public void setRecordEnabled(boolean enable) {
        if (enable == recordEnabled) {
            return;
        }
        recordEnabled = enable;
        if (!enable) {
            return;
        }
        final Part part = new Part(getCurrentPartFile());
        currentPart = part;
        parts.add(part);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VideoPartListener listener : builder.partListeners) {
                    listener.onRecordVideoPartStarted(part);
                }
                LogUtil.loge("no camera or microphone here, cannot record " + part.file
                        + (photoVideoBitmap != null ? " over " + photoVideoBitmap : ""));
                if (currentPart == part) {
                    currentPart = null;
                    recordEnabled = false;
                }
                for (VideoPartListener listener : builder.partListeners) {
                    listener.onRecordVideoPartFailure(part);
                }
            }
        });
    }

    /** The file of the part being recorded, or of the next one: the output file's name with the part's number. */
    public File getCurrentPartFile() {
        if (currentPart != null) {
            return currentPart.file;
        }
        String name = outputFile.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        return new File(outputFile.getParentFile(), base + "_part" + (++partCount) + (dot > 0 ? name.substring(dot) : ".mp4"));
    }

    public void removePart(String path) {
        for (Iterator<Part> it = parts.iterator(); it.hasNext(); ) {
            Part part = it.next();
            if (part.file.getAbsolutePath().equals(path)) {
                it.remove();
                part.file.delete();
            }
        }
    }

    public void removeAllPart() {
        for (Part part : parts) {
            part.file.delete();
        }
        parts.clear();
    }

    /** Merges the parts the file filter lets through into the output file. */
    public void mergeVideoParts() {
        final List<Part> merged = new ArrayList<>();
        for (Part part : parts) {
            if (builder.fileFilter == null || builder.fileFilter.filter(part)) {
                merged.add(part);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                VideoMergeListener listener = builder.mergeListener;
                if (listener == null) {
                    return;
                }
                listener.onStart();
                listener.onError(new IOException("no recorded part to merge into " + outputFile
                        + " (" + merged.size() + " of " + parts.size() + " parts chosen, none recorded)"));
            }
        });
    }

    /** The file that the next merge writes. */
    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /** The picture recorded with the sound, when the recorder records a photo video. */
    public void setPhotoVideoBitmap(String path) {
        photoVideoBitmap = path;
    }

    public void onSizeChanged(int width, int height) {
        LogUtil.logd("preview size " + width + "x" + height);
    }

    public void startPreview() {
        LogUtil.loge("no camera here, no preview");
    }

    public void stopPreview() {
    }

    /** A picture needs a frame from the camera; with none, the callback is not called. */
    public void takePicture(IVideoRecorder.TakePictureCallback callback) {
        LogUtil.loge("no camera here, no picture");
    }
}
