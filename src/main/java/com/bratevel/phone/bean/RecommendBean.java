package com.bratevel.phone.bean;

import java.util.List;

/**
 * Store home: ads and recommended sections.
 */
public class RecommendBean {
    public int status;
    public List<AdBean> adbs;
    public List<RecommendSubBean> rebs;
    public String error;
}
