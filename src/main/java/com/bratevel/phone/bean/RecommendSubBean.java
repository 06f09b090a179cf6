package com.bratevel.phone.bean;

import java.util.List;

/**
 * One recommended section; issueType is magazine or book.
 */
public class RecommendSubBean {
    public String name;
    public String moreUrl;
    public List<InfoEntrySubBean> infoSbs;
    public String issueType;
}
