package cn.pelrito.memory.main.EPEditer;

/**
 * One audio clip of an edited video: the span [startTime, startTime + duration) of the audio file
 * at path, placed at videoStartTime on the video's timeline. Times share one unit (EditData uses
 * seconds).
 */
public class Audio {
    private String path;
    private long startTime;
    private long videoStartTime;
    private long duration;

    public Audio(String path, long startTime, long videoStartTime, long duration) {
        this.path = path;
        this.startTime = startTime;
        this.videoStartTime = videoStartTime;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * End within the audio file, one past the clip. For example, startTime 5 with duration 3 ends
     * at 8.
     */
    public long getEndTime() {
        return startTime + duration;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    /**
     * The same span placed on the video's timeline. For example, videoStartTime 10 with duration 3
     * ends at 13.
     */
    public long getVideoEndTime() {
        return videoStartTime + duration;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A duration of 0 or less makes needCut() false.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * A clip with a span is cut out of its file; one without is used whole.
     */
    public boolean needCut() {
        return duration > 0;
    }
}
