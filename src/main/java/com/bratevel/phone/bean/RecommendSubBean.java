package com.bratevel.phone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One recommended section; issueType is magazine or book.
 */
public class RecommendSubBean {
    public String name;
    public String moreUrl;
    public ArrayList<InfoEntrySubBean> infoSbs;
    public String issueType;
}
