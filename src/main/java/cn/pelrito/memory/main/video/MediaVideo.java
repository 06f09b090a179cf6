/*
 * Video media item that fixes fileType to VIDEO, adds a cover image path and start and end times,
 * and derives its length from those times.
 */
package cn.pelrito.memory.main.video;

public class MediaVideo extends MediaFile{
    private String videoFacePath;
    //当前时间，相对时间

    private long startTime;
    private long endTime;
    private long timeLong;

    public MediaVideo(){
        fileType=MediaFileType.VIDEO;
    }

    public MediaVideo(String path, String imagePath) {
        // Chains to the no-arg constructor so fileType is VIDEO before the paths are filled.
        this();
        this.localPath=path;
        this.videoFacePath=imagePath;
    }


    public String getVideoFacePath() {
        return videoFacePath;
    }

    public void setVideoFacePath(String videoFacePath) {
        this.videoFacePath = videoFacePath;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTimeLong() {
        // Computed as endTime minus startTime; for example, start 1000 and end 4500 give 3500.
        return endTime-startTime;
    }

    public long getDuration() {
        // Same result as getTimeLong.
        return endTime-startTime;
    }
}
