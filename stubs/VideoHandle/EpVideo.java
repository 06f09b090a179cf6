package VideoHandle;

/**
 * Stand-in for EpMedia's EpVideo (VideoHandle, not served): a video to edit and the part of it to
 * keep.
 */
public class EpVideo {

    private final String videoPath;
    private float clipStart;
    private float clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Keeps the part from start, in seconds, lasting duration seconds. */
    public EpVideo clip(float start, float duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    @Override
    public String toString() {
        return videoPath + (clipDuration > 0 ? " [" + clipStart + "s +" + clipDuration + "s]" : "");
    }
}
