package com.bratevel.phone.bean;

import java.util.Map;

/**
 * Article made ready for the reader: map holds picture url to its element id.
 */
public class DisposeDataResult {
    public int status;
    public ArticleBean abean;
    public String errer;
    public Map<String, String> map;
    public String sourceUrl;
    public String data;
}
