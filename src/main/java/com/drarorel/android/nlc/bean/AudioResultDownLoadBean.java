/*
 * Public-field holder; data stays null until assigned, so callers must check it before iterating.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

/**
 * 云端下载列表（downlist）的返回：{result, data}。
 */
public class AudioResultDownLoadBean {
    public boolean result;
    public List<LongQianDownloadEty> data;
}
