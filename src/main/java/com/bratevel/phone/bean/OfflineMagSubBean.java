/*
 * Mutable record of one shelf entry that carries two editions of the same issue side by side: the
 * main file fields (url, path, state, fileSize, readProgress) and a parallel set suffixed _tuwen.
 * Every field is public and most also have a plain getter and setter, so callers may use either.
 * folderId has only a getter, and protectKey and type have only setters. Both state fields start
 * at -1 on construction, so an entry that is never updated keeps that value for each edition.
 */
package com.bratevel.phone.bean;

/**
 * Downloaded magazine or book: a row of user_mag_table. The _tuwen fields are its article (text) edition, state 2 is downloaded,
 * -1 (a part not queued yet) until set.
 */
public class OfflineMagSubBean {
    /**
     * Key of the entry. The shelf pages collect these to delete or move checked rows, and the same
     * value with "tw" in front (e.g. "42" and "tw42") names the entry's second download task.
     */
    public String fileId;
    public String title;
    public String issue;
    public String thumbnailURL;
    /**
     * RequstDownManager.checkNoUrl treats an empty value, null or the text "null" as having no
     * address.
     */
    public String url;
    /**
     * Local file of the main edition; deleting the entry removes the whole parent folder of this
     * path when the file exists.
     */
    public String path;
    public int state = -1;
    public long fileSize;
    public int readProgress;
    public String createDate;
    /**
     * Moving entries on the shelf writes the chosen folder's id here through the data layer.
     */
    public int folderId;
    public String superId;
    /**
     * RequstDownManager.loadDownUrl fetches book download info for 2 and magazine info for any
     * other value.
     */
    public int fileType;
    public int twRead;
    public String file_tuwen;
    public long fileSize_tuwen;
    public String xtype_tuwen;
    public int state_tuwen = -1;
    public int readProgress_tuwen;
    /**
     * Deleted the same way as path: its parent folder goes when the file exists.
     */
    public String path_tuwen;
    public String protectKey;
    public String type;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(int readProgress) {
        this.readProgress = readProgress;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getFolderId() {
        return folderId;
    }

    public String getSuperId() {
        return superId;
    }

    public void setSuperId(String superId) {
        this.superId = superId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getTwRead() {
        return twRead;
    }

    public void setTwRead(int twRead) {
        this.twRead = twRead;
    }

    public String getFile_tuwen() {
        return file_tuwen;
    }

    public void setFile_tuwen(String file_tuwen) {
        this.file_tuwen = file_tuwen;
    }

    public long getFileSize_tuwen() {
        return fileSize_tuwen;
    }

    public void setFileSize_tuwen(long fileSize_tuwen) {
        this.fileSize_tuwen = fileSize_tuwen;
    }

    public String getXtype_tuwen() {
        return xtype_tuwen;
    }

    public void setXtype_tuwen(String xtype_tuwen) {
        this.xtype_tuwen = xtype_tuwen;
    }

    public int getState_tuwen() {
        return state_tuwen;
    }

    public void setState_tuwen(int state_tuwen) {
        this.state_tuwen = state_tuwen;
    }

    public int getReadProgress_tuwen() {
        return readProgress_tuwen;
    }

    public void setReadProgress_tuwen(int readProgress_tuwen) {
        this.readProgress_tuwen = readProgress_tuwen;
    }

    public String getPath_tuwen() {
        return path_tuwen;
    }

    public void setPath_tuwen(String path_tuwen) {
        this.path_tuwen = path_tuwen;
    }

    public void setProtectKey(String protectKey) {
        this.protectKey = protectKey;
    }

    public void setType(String type) {
        this.type = type;
    }
}
