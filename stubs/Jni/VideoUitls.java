package Jni;

import android.media.MediaMetadataRetriever;

/**
 * Stand-in for EpMedia's VideoUitls (Jni, not served): reads a video's length with Android's
 * MediaMetadataRetriever.
 */
public class VideoUitls {

    /** The length of the video in milliseconds, or 0 when it cannot be read. */
    public static long getDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
