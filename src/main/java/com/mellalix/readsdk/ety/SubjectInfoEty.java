/*
 * Pairs one topic's details with its list of topic groups, in a serializable holder with plain
 * accessors.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;
import java.util.List;

/**
 * 专题
 */
public class SubjectInfoEty implements Serializable {

    private SubjectEty topicInfo;
    /**
     * Serializing this object also serializes the list and each element, so writeObject throws
     * NotSerializableException if any of them is not serializable.
     */
    private List<SubjectGroupEty> topicGroupList;

    public SubjectEty getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(SubjectEty topicInfo) {
        this.topicInfo = topicInfo;
    }

    public List<SubjectGroupEty> getTopicGroupList() {
        return topicGroupList;
    }

    public void setTopicGroupList(List<SubjectGroupEty> topicGroupList) {
        this.topicGroupList = topicGroupList;
    }
}
