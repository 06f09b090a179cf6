package com.lee.upload.db.bean;

/**
 * One uploaded block of a task (a row of the blocks table): the task's key and create time, the
 * one-based part number, and the ctx and crc32 the server answered for it.
 */
public class BlockItem {

    /**
     * key and createTime are the owning task's, repeated on each of its blocks.
     */
    private String key;
    private long createTime;
    /**
     * One-based: a task's first block is part 1.
     */
    private int partNumber;
    private String ctx;
    /**
     * Kept as the server's text, not parsed to a number.
     */
    private String crc32;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(int partNumber) {
        this.partNumber = partNumber;
    }

    public String getCtx() {
        return ctx;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public String getCrc32() {
        return crc32;
    }

    public void setCrc32(String crc32) {
        this.crc32 = crc32;
    }
}
