package cn.pelrito.memory.main.utils;

import android.media.MediaMetadataRetriever;

/**
 * Reads the width and height of a video file; 0 where the file can't be read.
 */
public class VideoInfoUtil {
    private int mWidth;
    private int mHeight;

    public VideoInfoUtil(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            mWidth = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mHeight = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            mWidth = 0;
            mHeight = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }
}
