package cn.pelrito.memory.main.utils.download;

import java.io.Serializable;

/**
 * One download: where from, where to, what it shows, and its state (0 waiting, 1 downloading,
 * 4 complete, 5 failed) with its percent.
 */
public class DownloadInfo implements Serializable {
    private int id;
    private int type;
    private String url;
    private String targetUrl;
    private String fileName;
    private String title;
    private String imageUrl;
    private long addTime;
    private int downloadState;
    private int percent;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public String toString() {
        return "DownloadInfo{title='" + title + "', url='" + url + "', state=" + downloadState + ", percent=" + percent + "}";
    }
}
