/*
 * Read-only record of one group inside a topic: its own id and the topicId it belongs to, a name
 * and content text, two int style codes (headStyle, showStyle) and resNum.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 专题分组.
 */
public class SubjectGroupEty implements Serializable {

    private long groupId;
    private long topicId;
    private String name;
    private String content;
    private int headStyle;
    private int showStyle;
    private int resNum;

    public long getGroupId() {
        return groupId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getHeadStyle() {
        return headStyle;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public int getResNum() {
        return resNum;
    }
}
