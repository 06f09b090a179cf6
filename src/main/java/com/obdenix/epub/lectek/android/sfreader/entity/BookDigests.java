/*
 * Holds one highlighted passage as plain serializable state: its start and length, text and
 * colours, the chapter and book it came from, optional note ids, display names and a timestamp.
 * The full constructor fills the location and source fields and stamps the time. set copies
 * another digest wholesale, and isBoundChange compares the stored range with a candidate range.
 */
package com.obdenix.epub.lectek.android.sfreader.entity;

import java.io.Serializable;

/** A digest (highlighted passage with an optional note) of a book, one row of BookDigestsDB. */
public class BookDigests implements Serializable {

    private long mId;
    /**
     * Start of the passage; together with mCount it forms the range that isBoundChange compares.
     */
    private int mPosition;
    private int mCount;
    private String mMsg;
    /**
     * Colour ints. mTextColor is filled only by its setter or by set, never by the full
     * constructor.
     */
    private int mBGColor;
    private int mTextColor;
    private int mChaptersId;
    private String mContentId;
    private int mFromType;
    private String mAuthor;
    private String mUrl;
    private String mNoteId;
    private String mNoteInfoId;
    /**
     * Milliseconds since the epoch, taken from System.currentTimeMillis in the full constructor.
     */
    private long mDate;
    private String mContent;
    private String mChaptersName;
    private String mContentName;

    /**
     * Leaves every field at its default: 0 for numbers, including mDate, and null for strings.
     */
    public BookDigests() {
    }

    /**
     * Fills the location, colour and source fields and stamps mDate with the current time. Text
     * colour, note ids, content and both names stay 0 or null.
     */
    public BookDigests(long id, int position, int count, String msg, int bgColor, int chaptersId,
            String contentId, int fromType, String author, String url) {
        mId = id;
        mPosition = position;
        mCount = count;
        mMsg = msg;
        mBGColor = bgColor;
        mChaptersId = chaptersId;
        mContentId = contentId;
        mFromType = fromType;
        mAuthor = author;
        mUrl = url;
        mDate = System.currentTimeMillis();
    }

    /** Copies every field of another digest into this one. */
    public void set(BookDigests other) {
        // Strings are shared by reference, which is harmless because String is immutable. Every
        // primitive is copied, so afterwards this digest matches other field for field.
        mId = other.mId;
        mPosition = other.mPosition;
        mCount = other.mCount;
        mMsg = other.mMsg;
        mBGColor = other.mBGColor;
        mTextColor = other.mTextColor;
        mChaptersId = other.mChaptersId;
        mContentId = other.mContentId;
        mFromType = other.mFromType;
        mAuthor = other.mAuthor;
        mUrl = other.mUrl;
        mNoteId = other.mNoteId;
        mNoteInfoId = other.mNoteInfoId;
        mDate = other.mDate;
        mContent = other.mContent;
        mChaptersName = other.mChaptersName;
        mContentName = other.mContentName;
    }

    /** Whether the range differs from the given position and count. */
    public boolean isBoundChange(int position, int count) {
        // Example: a digest at position 120 with count 30, checked against (120, 31), returns
        // true. Checked against (120, 30) it returns false.
        return mPosition != position || mCount != count;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public int getBGColor() {
        return mBGColor;
    }

    public void setBGColor(int BGColor) {
        mBGColor = BGColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getChaptersId() {
        return mChaptersId;
    }

    public void setChaptersId(int chaptersId) {
        mChaptersId = chaptersId;
    }

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }

    public int getFromType() {
        return mFromType;
    }

    public void setFromType(int fromType) {
        mFromType = fromType;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getNoteId() {
        return mNoteId;
    }

    public void setNoteId(String noteId) {
        mNoteId = noteId;
    }

    public String getNoteInfoId() {
        return mNoteInfoId;
    }

    public void setNoteInfoId(String noteInfoId) {
        mNoteInfoId = noteInfoId;
    }

    public long getDate() {
        return mDate;
    }

    /**
     * Overrides the creation time the full constructor stamped.
     */
    public void setDate(long date) {
        mDate = date;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getChaptersName() {
        return mChaptersName;
    }

    public void setChaptersName(String chaptersName) {
        mChaptersName = chaptersName;
    }

    public String getContentName() {
        return mContentName;
    }

    public void setContentName(String contentName) {
        mContentName = contentName;
    }
}
