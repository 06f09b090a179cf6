/*
 * Public-field holder of journal shelf entries. DataBean is static, so it can be created without
 * an outer instance, and its int fields default to 0.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

/**
 * 云端期刊书架的返回：{result, data}。
 */
public class JournalResultBean {
    public boolean result;
    public List<DataBean> data;

    public static class DataBean {
        public String issue;
        public String magazineid;
        public String path;
        public String thumbnail;
        public String thumbnailsmall;
        public String title;
        public int status;
        public int readprocess;
    }
}
