/*
 * Holds one file-upload task as a serializable bean, filled either through the plain setters or
 * the nested Builder, and turned into and out of a tasks row by TaskDao through DBUtils. TaskDao
 * finds a single row by filePath together with createTime, filters badge counts by uid and selects
 * or deletes by uploadState codes. BlockDao deletes rows from the blocks table by columns named
 * key and createTime.
 */
package com.lee.upload.db.bean;

import java.io.Serializable;

/**
 * 上传文件任务对象
 */

public class TaskItem implements Serializable {
    private String filePath;//文件在设备上的绝对路径
    private String fileName;//文件名
    private String fileType;//文件类型
    /**
     * A long, so sizes past the int range fit, while blockLength and totalBlockSize are plain
     * ints.
     */
    private long fileSize;//文件大小
    /**
     * BlockDao.deleteBlocksByKeyTime matches a column of this name together with createTime.
     */
    private String key;//文件上传到服务器后的名字
    /**
     * Stored exactly as given; nothing here derives it from fileSize and blockLength, so callers
     * must keep the three values consistent.
     */
    private int totalBlockSize;//文件总块数=总大小/块大小
    private int blockLength;//块大小
    private int currentBlock;//当前已上传完成的块数
    /**
     * Paired with filePath in TaskDao.updateTaskState to hit one row, so two tasks for the same
     * file stay distinct only if their createTime values differ.
     */
    private long createTime;
    /**
     * TaskDao compares this column against string codes in its where clauses, so values written
     * here must use the same codes.
     */
    private int uploadState;//上传状态
    /**
     * Filtered on by TaskDao.getBadgeCount.
     */
    private String uid;
    private int percent = 0;
    private long speedBytes;
    /**
     * These four fields are package-private. thumbnail starts as an empty string rather than null,
     * and the width and height start at 0. The Builder has no setters for them or for speedBytes,
     * so these can only be set through the plain setters after building.
     */
    String thumbnail = "";
    int thumbnailWidth = 0;
    int thumbnailHeight = 0;
    boolean isH5 = false;
    String bucket;
    private String pathu;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getTotalBlockSize() {
        return totalBlockSize;
    }

    public void setTotalBlockSize(int totalBlockSize) {
        this.totalBlockSize = totalBlockSize;
    }

    public int getBlockLength() {
        return blockLength;
    }

    public void setBlockLength(int blockLength) {
        this.blockLength = blockLength;
    }

    public int getCurrentBlock() {
        return currentBlock;
    }

    public void setCurrentBlock(int currentBlock) {
        this.currentBlock = currentBlock;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getSpeedBytes() {
        return speedBytes;
    }

    public void setSpeedBytes(long speedBytes) {
        this.speedBytes = speedBytes;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public boolean isH5() {
        return isH5;
    }

    /**
     * The setter drops the is prefix, while the Builder counterpart is named setIsH5.
     */
    public void setH5(boolean isH5) {
        this.isH5 = isH5;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPathu() {
        return pathu;
    }

    public void setPathu(String pathu) {
        this.pathu = pathu;
    }

    /**
     * Lists every field except pathu.
     */
    @Override
    public String toString() {
        return "TaskItem{" +
                "filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", fileSize=" + fileSize +
                ", key='" + key + '\'' +
                ", totalBlockSize=" + totalBlockSize +
                ", blockLength=" + blockLength +
                ", currentBlock=" + currentBlock +
                ", createTime=" + createTime +
                ", uploadState=" + uploadState +
                ", uid=" + uid +
                ", percent=" + percent +
                ", speedBytes=" + speedBytes +
                ", thumbnail='" + thumbnail + '\'' +
                ", thumbnailWidth=" + thumbnailWidth +
                ", thumbnailHeight=" + thumbnailHeight +
                ", isH5=" + isH5 +
                ", bucket='" + bucket + '\'' +
                '}';
    }

    /**
     * Writes straight into the one TaskItem created in its constructor. builder() returns that
     * same instance, so setters called afterwards still change the returned item, and calling
     * builder() again yields the same object.
     */
    public static class Builder {
        private TaskItem taskItem;

        public Builder() {
            taskItem = new TaskItem();
        }

        public Builder setFilePath(String filePath) {
            taskItem.filePath = filePath;
            return this;
        }

        public Builder setFileName(String fileName) {
            taskItem.fileName = fileName;
            return this;
        }

        public Builder setFileType(String fileType) {
            taskItem.fileType = fileType;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            taskItem.fileSize = fileSize;
            return this;
        }

        public Builder setKey(String key) {
            taskItem.key = key;
            return this;
        }

        public Builder setTotalBlockSize(int totalBlockSize) {
            taskItem.totalBlockSize = totalBlockSize;
            return this;
        }

        public Builder setBlockLength(int blockLength) {
            taskItem.blockLength = blockLength;
            return this;
        }

        public Builder setCurrentBlock(int currentBlock) {
            taskItem.currentBlock = currentBlock;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            taskItem.createTime = createTime;
            return this;
        }

        public Builder setUploadState(int uploadState) {
            taskItem.uploadState = uploadState;
            return this;
        }

        public Builder setUid(String uid) {
            taskItem.uid = uid;
            return this;
        }

        public Builder setPercent(int percent) {
            taskItem.percent = percent;
            return this;
        }

        public Builder setIsH5(boolean isH5) {
            taskItem.isH5 = isH5;
            return this;
        }

        public Builder setBucket(String bucket) {
            taskItem.bucket = bucket;
            return this;
        }

        public Builder setPathu(String pathu) {
            taskItem.pathu = pathu;
            return this;
        }

        /**
         * No validation happens here. Fields never set keep Java defaults (null strings, 0
         * numbers, false), apart from the fields that have initialisers.
         */
        public TaskItem builder(){
            return taskItem;
        }
    }
}
