/*
 * Holds fixed values for video recording and media files: duration bounds, the recorded frame
 * size, resolution level codes with their numeric sizes, file name parts and the external video
 * content URI.
 */
package cn.pelrito.memory.main.video;

public class VideoConstants {
    /**
     * Minimum video recording time
     */
    public static final int VIDEO_MIN_DURATION = 3000;
    /**
     * Maximum video recording time
     */
    public static final int VIDEO_MAX_DURATION = 20000;
    public static final int MAX_VIDEO_TIME_LONG = 20_000;
    public static final int VIDEO_MIN_TIME_LONG = 3_000;
    public static final int VIDEO_CHANGE_TIME_LONG = 1_000;
    public static final int VIDEO_RESOLUTION = 5;
    /**
     * The 960 by 540 frame has a width to height ratio of 16:9.
     */
    public static final int RECORD_VIDEO_HEIGHT = 540;
    public static final int RECORD_VIDEO_WIDTH = 960;
    /**
     * Level codes run 0 to 3 and then 5, so 4 is not among them; RESOLUTION_LOW_MEDIUM_VALUE
     * equals VIDEO_RESOLUTION.
     */
    public static final int RESOLUTION_LOW_VALUE = 0;
    public static final int RESOLUTION_MEDIUM_VALUE = 1;
    public static final int RESOLUTION_HIGH_VALUE = 2;
    public static final int RESOLUTION_MEDIUM_HIGH_VALUE = 3;
    public static final int RESOLUTION_LOW_MEDIUM_VALUE = 5;
    public static final int RESOLUTION_LOW = 180;
    public static final int RESOLUTION_MEDIUM = 500;
    public static final int RESOLUTION_HIGH = 1300;

    public static final String FILE_START_NAME = "mm";
    public static final String IMAGE_EXTENSION = ".jpg";
    public static final String VIDEO_EXTENSION = ".mp4";

    public static final String VIDEO_CONTENT_URI = "content://media/external/video/media";

    /**
     * Returns a fixed 120000, which is six times VIDEO_MAX_DURATION and is not derived from any
     * constant above.
     */
    public static int getMaxVideoLong() {
        return 120000;
    }
}
