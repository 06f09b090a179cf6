/*
 * Names a book's reading state and parses stored text into one.
 */
package com.drarorel.android.nlc.data;

/**
 * 书的阅读状态（书架记录中的 readstatus 字段）。
 */
public enum ReadStatus {
    UNREAD, READING, FINISHED;

    /** 名称（不分大小写）或序号；不认识的为 UNREAD */
    public static ReadStatus fromString(String value) {
        if (value != null) {
            for (ReadStatus status : values()) {
                // Input is trimmed, so "reading", " READING " and "1" all give READING.
                if (status.name().equalsIgnoreCase(value.trim()) || String.valueOf(status.ordinal()).equals(value.trim())) {
                    return status;
                }
            }
        }
        return UNREAD;
    }
}
