package com.drarorel.android.nlc.bean;

/**
 * 多兰的ApdfView bean类
 * <p>
 */

public class BratevelBean {
    /**
     * magazineId : 020954
     * issueType : 0
     * issue : 201707
     * title : 解放军药学学报 ：月刊(上海，2001)2017第07期
     * thumbnail_small :
     */

    public String magazineId;
    public String issueType;
    public String issue;
    public String title;
    public String thumbnail_small;
}
