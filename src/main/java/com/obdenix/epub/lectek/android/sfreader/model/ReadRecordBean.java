/*
 * Mutable holder for one reading-time entry: book id and name, chapter id and name, a status
 * string, a start time and a duration. Each field has a getter and a setter, and none of the
 * values are checked.
 */
package com.obdenix.epub.lectek.android.sfreader.model;

/** Reading-time record of the reader: which chapter of which book was read, from when and how long. */
public class ReadRecordBean {

    private String contentId;
    private String bookName;
    /**
     * A long, while the book id is a String.
     */
    private long chapterId;
    private String chapterName;
    /**
     * Free text; this class places no limit on its values.
     */
    private String status;
    /**
     * Units for this field and timeLength are not fixed here; whoever writes and reads them must
     * use the same ones.
     */
    private long startTime;
    private long timeLength;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }
}
