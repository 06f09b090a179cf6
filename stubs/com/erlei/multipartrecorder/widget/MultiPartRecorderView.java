package com.erlei.multipartrecorder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for erlei MultiPartRecorder's MultiPartRecorderView (com.erlei.multipartrecorder, not
 * served): a bar showing the parts of a recording side by side, each as long as its share of the
 * whole, which counts the time recorded while a part runs.
 */
public class MultiPartRecorderView extends View {

    private static final long TICK_MS = 100;

    /** A part of the recording: its file and when it started and ended (uptime in milliseconds). */
    public static class Part {
        final String path;
        long start;
        long end;

        Part(String path, long start) {
            this.path = path;
            this.start = start;
        }

        long duration(long now) {
            return (end > 0 ? end : now) - start;
        }
    }

    public interface RecordListener {
        void onOvertakeMinTime();

        void onOvertakeMaxTime(ArrayList<Part> parts);

        void onDurationChange(long duration);
    }

    private final ArrayList<Part> parts = new ArrayList<>();
    private final Paint paint = new Paint();
    private Part recording;
    private RecordListener recordListener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recording != null) {
                notifyDuration();
                invalidate();
                postDelayed(this, TICK_MS);
            }
        }
    };

    public MultiPartRecorderView(Context context) {
        this(context, null);
    }

    public MultiPartRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void startRecord(File file) {
        stopRecord();
        recording = new Part(file.getAbsolutePath(), SystemClock.uptimeMillis());
        parts.add(recording);
        postDelayed(tick, TICK_MS);
    }

    public void stopRecord() {
        if (recording != null) {
            recording.end = SystemClock.uptimeMillis();
            recording = null;
            removeCallbacks(tick);
            notifyDuration();
            invalidate();
        }
    }

    public void removePart(String path) {
        for (Iterator<Part> it = parts.iterator(); it.hasNext(); ) {
            Part part = it.next();
            if (part.path.equals(path)) {
                if (part == recording) {
                    recording = null;
                    removeCallbacks(tick);
                }
                it.remove();
            }
        }
        notifyDuration();
        invalidate();
    }

    public void removeAllPart() {
        parts.clear();
        recording = null;
        removeCallbacks(tick);
        notifyDuration();
        invalidate();
    }

    private long totalDuration(long now) {
        long total = 0;
        for (Part part : parts) {
            total += part.duration(now);
        }
        return total;
    }

    private void notifyDuration() {
        if (recordListener != null) {
            recordListener.onDurationChange(totalDuration(SystemClock.uptimeMillis()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        long total = totalDuration(now);
        canvas.drawColor(Color.DKGRAY);
        if (total <= 0) {
            return;
        }
        float gap = getResources().getDisplayMetrics().density * 2;
        float left = 0;
        for (Part part : parts) {
            float width = getWidth() * part.duration(now) / (float) total;
            paint.setColor(part == recording ? Color.RED : Color.rgb(0xff, 0xa0, 0x00));
            canvas.drawRect(left, 0, Math.max(left, left + width - gap), getHeight(), paint);
            left += width;
        }
    }
}
