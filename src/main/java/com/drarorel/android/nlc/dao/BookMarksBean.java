/*
 * Row object for the bookmarks table in DaoUtils, with each field mapped to the column of the same
 * name. DaoUtils reads rows into it. On insert it writes every field but id and then stores the
 * generated row id back.
 */
package com.drarorel.android.nlc.dao;

/**
 * 电子书书签：用户 userId 在书 bookId 的第 chapterId 章、第 charId 个字处的书签。
 */
public class BookMarksBean {

    /**
     * Row id given by SQLite on insert and 0 before that; delete matches rows by this value alone.
     */
    private long id;
    private String userId;
    private String bookId;
    private String bookmarkname;
    private int chapterId;
    private int charId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookmarkname() {
        return bookmarkname;
    }

    public void setBookmarkname(String bookmarkname) {
        this.bookmarkname = bookmarkname;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCharId() {
        return charId;
    }

    public void setCharId(int charId) {
        this.charId = charId;
    }
}
